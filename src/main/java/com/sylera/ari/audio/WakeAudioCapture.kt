package com.sylera.ari.audio

import com.sylera.ari.visibility.AriOverlayVisibility
import com.sylera.ari.visibility.AriOverlayVisibilityStateProvider
import com.diamondedge.logging.logging
import com.dorritix.common.CloseableResource
import com.dorritix.coroutines.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Follows Ari's overlay visibility after a wake trigger: waits for Ari to open, giving up after
 * [ARI_OPEN_TIMEOUT], and once it has opened waits for it to close again.
 */
class WakeAudioCapture(val audioBuffer: LocalAudioBuffer, private val visibilityStateProvider: AriOverlayVisibilityStateProvider, dispatchers: AppDispatchers) : CloseableResource {
    /**
     * The scope uses a SupervisorJob so a failing child does not cancel its siblings; close()
     * cancels every coroutine launched in it.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.IO)

    suspend fun awaitAriOpenedAndClosed() {
        // Keep a maximum time to ensure we don't wait forever if Ari fails to open.
        val ariHasOpened = withTimeoutOrNull(ARI_OPEN_TIMEOUT) {
            visibilityStateProvider.state.first {
                it is AriOverlayVisibility.Visible
            }
        }
        // A null result means no attentive state arrived within the timeout, so the close is not
        // awaited.
        if (ariHasOpened == null) {
            log.warn { "Ari did not open within $ARI_OPEN_TIMEOUT of a wake trigger" }
        } else {
            // This wait has no timeout and suspends until Ari is hidden again.
            visibilityStateProvider.state.first { it is AriOverlayVisibility.Hidden }
        }

    }

    override fun close() {
        coroutineScope.cancel()
    }

    companion object {
        private val log = logging("WakeAudioCapture")

        // Expected maximum time to wait for Ari to open after a wake trigger.
        private val ARI_OPEN_TIMEOUT = 3.toDuration(DurationUnit.SECONDS)
    }
}
