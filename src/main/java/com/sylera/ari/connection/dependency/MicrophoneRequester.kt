/*
 * Follows an AriClient's connection state and, for each state, requests or releases the microphone
 * through WearHFMicManager, suspending until the manager's mic state settles. The init block
 * collects connectionState in a private scope. Each emission builds an awaiter lambda and runs it
 * inside coroutineScope, so the next state is handled only after the previous one finishes.
 * Disconnecting or Disconnected chooses release, and any other non-null state chooses request. A
 * failure is logged and ends the collection; close cancels the scope, which stops it as well.
 */
package com.sylera.ari.connection.dependency

import com.sylera.ari.accessibility.WearHFMicManager
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.AriConnection
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** Takes control of the microphone and releases it when the connection is closed. */
class MicrophoneRequester(
    client: AriClient,
    dispatchers: AppDispatchers,
    private val wearHFMicManager: WearHFMicManager,
) : AriClientDependency {
    /**
     * Owns the collection launched in init, so cancelling it in close stops all further microphone
     * handling.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    init {
        // Error states are skipped only until the first non-Error state arrives. After that, an
        // Error state passes through and leads to a request. Null states are always dropped.
        client.connectionState
            .dropWhile { it is AriConnection.Error }
            .filterNotNull()
            .onEach { state ->
                val awaiter = if (toReleaseMic(state)) createReleaseMicrophoneAwaiter() else createRequestMicrophoneAwaiter()
                // getOrThrow rethrows a failed result so it reaches catch below, which logs it and
                // then ends the collection for good.
                coroutineScope(awaiter).getOrThrow()
            }
            .catch { throwable -> log.error { "Failed to request microphone. $throwable" } }
            .launchIn(coroutineScope)
    }

    private suspend fun toReleaseMic(state: AriConnection): Boolean =
        state is AriConnection.Disconnecting || state is AriConnection.Disconnected

    fun createReleaseMicrophoneAwaiter(): suspend CoroutineScope.() -> Result<Unit> = {
        val result: Result<WearHFMicManager.MicState> = runCatchingNonCancellation { releaseMicrophone() }
        result.toUnitResult()
    }

    fun createRequestMicrophoneAwaiter(): suspend CoroutineScope.() -> Result<Unit> = {
        val result: Result<WearHFMicManager.MicState> = runCatchingNonCancellation { requestMicrophone() }
        result.toUnitResult()
    }

    private suspend fun releaseMicrophone(): WearHFMicManager.MicState {
        val micState: StateFlow<WearHFMicManager.MicState> = wearHFMicManager.micState
        log.debug { "Releasing microphone" }

        val initialState: WearHFMicManager.MicState = micState.value
        val released: List<WearHFMicManager.MicState> = listOf(
            WearHFMicManager.MicState.Released,
            WearHFMicManager.MicState.Releasing,
            WearHFMicManager.MicState.Error,
        )
        // Releasing or Error is returned without calling the manager. Released falls through, so
        // releaseMicrophone is still called in that state.
        if (initialState == WearHFMicManager.MicState.Releasing || initialState == WearHFMicManager.MicState.Error) {
            return initialState
        }

        wearHFMicManager.releaseMicrophone(true)
        log.debug { "Microphone released" }
        // Suspends until the state is Released, Releasing or Error. If none arrives, this waits
        // until close cancels the scope.
        return micState.first { it in released }
    }

    private suspend fun requestMicrophone(): WearHFMicManager.MicState {
        val micState: StateFlow<WearHFMicManager.MicState> = wearHFMicManager.micState
        log.debug { "Requesting microphone" }

        val initialState: WearHFMicManager.MicState = micState.value
        val requested: List<WearHFMicManager.MicState> = listOf(
            WearHFMicManager.MicState.Requested,
            WearHFMicManager.MicState.Error,
        )
        // Requested or Error already counts as settled, so the manager is not asked again.
        if (initialState in requested) {
            return initialState
        }

        wearHFMicManager.requestMicrophone()
        log.debug { "Microphone requested" }
        // Suspends until the state becomes Requested or Error.
        return micState.first { it in requested }
    }

    override fun close() {
        coroutineScope.cancel()
    }

    companion object {
        private val log: KmLog = logging("MicrophoneRequester")

        /** Like [runCatching], but lets cancellation propagate. */
        private inline fun <T> runCatchingNonCancellation(block: () -> T): Result<T> =
            try {
                // Cancellation is rethrown so close can stop a suspended first call. Any other
                // throwable becomes a failed Result.
                Result.success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

        /**
         * map keeps a failure unchanged and discards the MicState of a success.
         */
        private fun Result<WearHFMicManager.MicState>.toUnitResult(): Result<Unit> = map { }
    }
}
