/*
 * Keeps the display awake while the Ari overlay is visible. A collector on the overlay visibility
 * state acquires a screen-bright wake lock when the state is Visible and releases it on any other
 * state. Acquiring also saves the global stay-on-while-plugged-in setting and turns it on for
 * every power source; releasing writes the saved value back and then, after a one-second pause,
 * injects a key press. All of this runs in a coroutine scope created here and cancelled by
 * close().
 */
package com.sylera.ari.presentation

import android.app.Instrumentation
import android.content.ContentResolver
import android.os.PowerManager
import android.provider.Settings

import androidx.compose.ui.input.key.Key

import com.sylera.ari.visibility.AriOverlayVisibility
import com.sylera.ari.visibility.AriOverlayVisibilityStateProvider
import com.diamondedge.logging.logging
import com.dorritix.common.CloseableResource
import com.dorritix.coroutines.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.seconds

class AriKeepScreenOnManager(
    val contentResolver: ContentResolver,
    val ariOverlayVisibilityStateProvider: AriOverlayVisibilityStateProvider,
    manager: PowerManager,
    dispatchers: AppDispatchers,
) : CloseableResource {

    /**
     * The collector and every suspend step it calls run in this scope, so cancelling it ends all
     * of them.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    private var wakeLockJob: Job? = null

    /**
     * The lock is not reference counted, so one release() drops it however often acquire() ran.
     * ON_AFTER_RELEASE keeps the screen on briefly after release.
     */
    private val wakeLock = manager.newWakeLock(
        /* levelAndFlags = */ PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
        /* tag = */ "ari:keep_screen_on",
    ).apply { setReferenceCounted(false) }

    private val instrumentation = Instrumentation()

    /**
     * This is null when nothing is saved. It is set only when the lock was not held, so repeated
     * Visible states can't overwrite the original value with 7.
     */
    private var savedStayOnWhilePluggedIn: Int? = null

    init {
        // The screen stays on while Ari is shown, and the lock goes once Ari is hidden.
        wakeLockJob = coroutineScope.launch {
            // Each emission is handled to completion before the next one. A release's one-second
            // delay therefore postpones the handling of the following state.
            ariOverlayVisibilityStateProvider.state.collect { visibility ->
                if (visibility is AriOverlayVisibility.Visible) acquireWakeLock() else releaseWakeLock()
            }
        }
    }

    private fun acquireWakeLock() {
        if (!wakeLock.isHeld) {
            // The default 0 is used when the setting is absent. For example, a stored 2 is saved
            // here, 7 is written next, and release writes 2 back.
            savedStayOnWhilePluggedIn = Settings.Global.getInt(contentResolver, "stay_on_while_plugged_in", 0)
            Settings.Global.putInt(contentResolver, "stay_on_while_plugged_in", STAY_ON_WHILE_ANY_PLUGGED)
            wakeLock.acquire()
            log.debug { "Wake lock acquired" }
        }
    }

    private suspend fun releaseWakeLock() {
        if (wakeLock.isHeld) {
            wakeLock.release()
            log.debug { "Wake lock released" }
            savedStayOnWhilePluggedIn?.let { value ->
                log.debug { "Restoring stayOnWhilePluggedIn=$value" }
                Settings.Global.putInt(contentResolver, "stay_on_while_plugged_in", value)
                savedStayOnWhilePluggedIn = null
            }
            // This runs only when a held lock was actually released, and only after the setting
            // has been restored.
            ensureUserInteractionIsCounted()
        }
    }

    private suspend fun ensureUserInteractionIsCounted() {
        // Simulate a key press so the user interaction counter starts.
        delay(1.seconds)
        // sendKeyDownUpSync blocks until the events are handled, which is why it runs on the
        // Default dispatcher rather than the main thread.
        instrumentation.sendKeyDownUpSync(
            // The native Android key code is kept in the upper 32 bits.
            /* keyCode = */ (Key.KatakanaHiragana.keyCode shr 32).toInt(),
        )
        log.debug { "Key press simulated to start user interaction counter" }
    }

    companion object {
        private val log = logging("AriKeepScreenOnManager")

        // Plugged into AC, USB or wireless power.
        private const val STAY_ON_WHILE_ANY_PLUGGED = 7
    }

    override fun close() {
        // Cancelling the scope stops the visibility collector along with any key press still
        // waiting on its delay.
        coroutineScope.cancel()
    }
}
