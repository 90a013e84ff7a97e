/*
 * Turns the assistant connection state, network and internet reachability and account state into
 * one shared error state that carries a reason and a countdown of remaining time. While the
 * connection is in error, a reason is chosen and the matching offline message is played through a
 * MediaPlayer. The player's progress is mapped to AriErrorState until the countdown hits zero;
 * then the visibility controller is asked to minimise and the player is released. Any other
 * connection state yields null, and close() cancels the scope that hosts the shared flow.
 */
package com.sylera.ari.presentation

import android.media.MediaPlayer
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.model.AccountState
import com.sylera.ari.audio.OfflineMediaMessage
import com.sylera.ari.audio.OfflineMediaPlayerFactory
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.AriConnection
import com.sylera.ari.presentation.mapper.AriErrorReason
import com.sylera.ari.presentation.mapper.ErrorStateMapper
import com.sylera.ari.visibility.AriVisibilityController
import com.sylera.ari.visibility.VisibilitySource
import com.sylera.ari.visibility.VisibilityState
import com.sylera.ari.visibility.requestVisibility
import com.sylera.ipc.app.LaunchAppCommandFactory
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.networking.NetworkManager
import java.io.Closeable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class AriErrorVMDelegateImpl(
    client: AriClient,
    manager: NetworkManager,
    mapper: ErrorStateMapper,
    impl: AriOSAccountManagerImpl,
    private val launchAppCommandFactory: LaunchAppCommandFactory,
    private val mediaPlayerFactory: OfflineMediaPlayerFactory,
    private val visibilityController: AriVisibilityController,
    dispatchers: AppDispatchers,
) : AriErrorVMDelegate, Closeable {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope that the shared state flow
     * runs in.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    override fun getErrorState() = errorState

    /**
     * The block runs on each combined update; emitAll suspends it until the playback countdown
     * flow completes.
     */
    private val errorState: StateFlow<AriErrorState?> = combineTransform(
        flow = client.connectionState,
        flow2 = manager.isConnectedToNetwork,
        flow3 = manager.isConnectedToInternet,
        flow4 = impl.state,
    ) { connectionState, networkConnection, internetConnection, accountState ->
        if (connectionState !is AriConnection.Error) {
            emit(null)
        } else {
            // Order matters: with both checks false it is WifiOff; with network up but no internet
            // it is NoInternet; only with internet up does a NoAccount state give DeviceNotSetUp;
            // otherwise ServerError.
            val reason = when {
                !internetConnection && !networkConnection -> AriErrorReason.WifiOff
                !internetConnection -> AriErrorReason.NoInternet
                accountState is AccountState.NoAccount -> AriErrorReason.DeviceNotSetUp
                else -> AriErrorReason.ServerError
            }
            // stateIn uses WhileSubscribed with defaults, so losing the last subscriber stops
            // upstream collection, and with it any playback in progress.
            emitAll(createErrorStateFlow(reason))
        }
    }.stateIn(
        scope = coroutineScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = null,
    )

    private suspend fun createErrorStateFlow(reason: AriErrorReason): Flow<AriErrorState> {
        // WifiOff and NoInternet deliberately share one message.
        val message = when (reason) {
            AriErrorReason.WifiOff -> OfflineMediaMessage.WiFiConnection
            AriErrorReason.NoInternet -> OfflineMediaMessage.WiFiConnection
            AriErrorReason.ServerError -> OfflineMediaMessage.ServerError
            AriErrorReason.DeviceNotSetUp -> OfflineMediaMessage.DeviceNotSetUp
        }
        val mediaPlayer = mediaPlayerFactory.createMediaPlayer(message)
        // Invoked from onEach when the countdown reaches zero, before the player is stopped.
        val onFinished = {
            visibilityController.requestVisibility(
                source = VisibilitySource.AppError,
                visibilityState = VisibilityState.Minimised,
            )
        }

        return mediaPlayer.asManagedPlaybackProgressFlow(onFinished)
            .map { remaining ->
                AriErrorState(
                    reason = reason,
                    remainingDuration = remaining
                )
            }
    }

    // Plays the message and emits the remaining time; the player is released once the countdown reaches zero.
    private fun MediaPlayer.asManagedPlaybackProgressFlow(onFinished: () -> Unit): Flow<Duration> {
        // Shared by onEach and onCompletion so release() runs at most once per player.
        var isReleased = false
        // A negative duration means the player reports none, so the 8 s fallback counts down one
        // tick at a time: 8, 7, …, 1, then 0.
        val countDown = if (duration < 0) {
            countDownFlow(PLAYER_FALLBACK_DURATION) {
                it - COUNTDOWN_TICK_DURATION
            }
        } else {
            // With a known duration, say 5000 ms, the first value is 5 s and later values are
            // duration minus current position, about 4 s after one tick.
            countDownFlow(duration.milliseconds) {
                (duration - currentPosition).milliseconds
            }
        }

        // Playback starts right before the first value, and any upstream error becomes a zero,
        // which still runs the finish and release path.
        return countDown
            .onStart { start() }
            .catch { emit(Duration.ZERO) }
            .onEach { remaining ->
                if (remaining == Duration.ZERO) {
                    onFinished()
                    if (!isReleased) {
                        try {
                            // stop() can throw IllegalStateException in some player states;
                            // catching it lets release() still run.
                            stop()
                        } catch (e: IllegalStateException) {
                            log.e(e) { "Failed to stop MediaPlayer" }
                        }
                        release()
                    }
                    isReleased = true
                }
            }
            .onCompletion {
                // Runs on normal end, error or cancellation, so a player dropped mid-countdown is
                // released too.
                if (!isReleased) {
                    release()
                }
                isReleased = true
            }
    }

    // Emits the starting duration, then every tick the value returned by [yeld], ending with zero.
    private fun countDownFlow(duration: Duration, yeld: (Duration) -> Duration): Flow<Duration> = channelFlow {
        var newDuration = duration
        // trySend does not suspend, so the starting value goes out at once.
        trySend(newDuration)
        delay(COUNTDOWN_TICK_DURATION)
        while (true) {
            newDuration = yeld(newDuration)
            // A closed channel means the collector has gone away, so the loop ends instead of
            // ticking forever.
            if (newDuration <= Duration.ZERO || channel.isClosedForSend) {
                trySend(Duration.ZERO)
                return@channelFlow
            } else {
                trySend(newDuration)
                delay(COUNTDOWN_TICK_DURATION)
            }
        }
    }

    /**
     * Cancelling the scope ends the shared upstream, and with it any playback in progress.
     */
    override fun close() = coroutineScope.cancel()

    companion object {
        private val log = logging("AriErrorVMDelegateImpl")
        // One tick sets both the delay between values and the fallback decrement.
        private val COUNTDOWN_TICK_DURATION = 1.seconds
        private val PLAYER_FALLBACK_DURATION = 8.seconds
    }
}
