/*
 * Stand-in for WearHF, the glasses' voice control app that owns the microphone (one of S7, the
 * other apps on the glasses). Under Robolectric it answers a microphone request by handing the
 * microphone over, with the mic-released broadcast Ari waits for, and counts the times Ari gives
 * it back.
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

    /** How many times Ari gave it back. */
    var releases = 0
        private set

    private val requested = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requests++
            context.sendBroadcast(Intent(MIC_RELEASED))
        }
    }

    // Ari gives the microphone back with the same action, marked by its extra.
    private val released = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra(HIDE_TEXT)) releases++
        }
    }

    fun start(): WearHF {
        ContextCompat.registerReceiver(context, requested, IntentFilter(MIC_REQUESTED), ContextCompat.RECEIVER_EXPORTED)
        ContextCompat.registerReceiver(context, released, IntentFilter(MIC_RELEASED), ContextCompat.RECEIVER_EXPORTED)
        return this
    }

    override fun close() {
        context.unregisterReceiver(requested)
        context.unregisterReceiver(released)
    }

    companion object {
        const val MIC_REQUESTED = "com.dorritix.wearhf.intent.action.MIC_REQUESTED"
        const val MIC_RELEASED = "com.dorritix.wearhf.intent.action.MIC_RELEASED"
        const val HIDE_TEXT = "com.dorritix.wearhf.intent.extra.HIDE_TEXT"
    }
}
