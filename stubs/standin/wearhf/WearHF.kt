/*
 * Stand-in for WearHF, the glasses' voice control app that owns the microphone (one of S7, the
 * other apps on the glasses). Under Robolectric it answers a microphone request by handing the
 * microphone over, with the mic-released broadcast Ari waits for.
 */
package standin.wearhf

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class WearHF(private val context: Context) : AutoCloseable {
    /** How many times Ari asked for the microphone. */
    var requests = 0
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requests++
            context.sendBroadcast(Intent(MIC_RELEASED))
        }
    }

    fun start(): WearHF {
        ContextCompat.registerReceiver(context, receiver, IntentFilter(MIC_REQUESTED), ContextCompat.RECEIVER_EXPORTED)
        return this
    }

    override fun close() = context.unregisterReceiver(receiver)

    companion object {
        const val MIC_REQUESTED = "com.dorritix.wearhf.intent.action.MIC_REQUESTED"
        const val MIC_RELEASED = "com.dorritix.wearhf.intent.action.MIC_RELEASED"
    }
}
