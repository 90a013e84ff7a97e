/*
 * Builds the Ari screen's UI state by combining the connection state, the conversation and the
 * layout state through the mapper, and shares it as a StateFlow in the view model scope. The
 * session follows subscribers: collecting starts a connect, and when the upstream completes, a
 * cleanup waits on a delay strategy, disconnects and reports the end to the session monitor. Along
 * the way the flow hides the UI through the visibility controller, skips startup states and logs
 * changes. Error handling is delegated to ariErrorVMDelegate.
 */
package com.sylera.ari.presentation

import android.provider.Settings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylera.ari.ChatState
import com.sylera.ari.ConnectionState
import com.sylera.ari.OngoingTranscript
import com.sylera.ari.State
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.connection.onNextDisconnect
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyInstanceProvider
import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.repository.AriConversationStateProvider
import com.sylera.ari.repository.layout_state.LayoutStateProvider
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.visibility.AriVisibilityController
import com.diamondedge.logging.logging
import java.io.Closeable
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Only ariClient, oblarioClientProvider and ariErrorVMDelegate are checked for Closeable. Every
 * item in extraCloseables is passed through, and other dependencies are not registered for closing
 * here.
 */
internal class AriVM(
    oblarioClientProvider: OblarioClientProvider,
    conversationStateProvider: AriConversationStateProvider,
    layoutStateProvider: LayoutStateProvider,
    extraCloseables: ArrayList<Closeable>,
    private val ariClient: AriClient,
    mapper: StateMapper,
    private val visibilityController: AriVisibilityController,
    private val settingsStorage: AriSettingsStorage,
    private val ariErrorVMDelegate: AriErrorVMDelegate,
    private val sessionMonitor: AriSessionMonitor,
    private val disconnectDelayStrategyProvider: DisconnectDelayStrategyInstanceProvider,
) : ViewModel(
    // Dependencies that are Closeable are closed together with the view model
    *(
        arrayOf<Any>(ariClient, oblarioClientProvider, ariErrorVMDelegate)
            .filterIsInstance<Closeable>()
            .toTypedArray() + extraCloseables
        ),
), AriErrorVMDelegate by ariErrorVMDelegate {
    /**
     * WhileSubscribed() has no stop delay, so the upstream is cancelled as soon as the last
     * subscriber leaves. Until a state passes the dropWhile, subscribers see only the Connecting
     * placeholder below.
     */
    val state: StateFlow<State> = combine(
        // Hide AriUI when we detect connection loss
        ariClient.connectionState.onNextDisconnect(visibilityController::hide),
        conversationStateProvider.conversation,
        layoutStateProvider.state,
        mapper::map,
    )
        .hideUiOnTimeout()
        .dropWhile {
            // && binds tighter than ||, so the third case means Ready with no bot connected. Only
            // the leading run of such states is dropped. Once one state passes, a later New or
            // Connecting state is emitted as usual.
            it.chatState == ChatState.New.INSTANCE ||
                it.connectionState == ConnectionState.Connecting ||
                it.connectionState == ConnectionState.Ready && !it.botIsConnected
        }
        // The first subscriber starts the session, as losing the last one ends it.
        .onStart { ariClient.connect() }
        .onCompletion {
            log.d { "State flow completed, disconnecting" }
            // This also runs on cancellation, which is why the cleanup switches to NonCancellable
            // to finish its suspending work.
            disconnectAndCleanup()
        }
        .logStateChanges()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = State(
                connectionState = ConnectionState.Connecting,
                botIsConnected = false,
                userTranscription = OngoingTranscript("", "", stale = false),
                botSpokenText = "",
                chatState = ChatState.New.INSTANCE,
                layoutUiModel = null,
            ),
        )

    // Hides the UI when the user doesn't answer within the configured timeout
    private fun Flow<State>.hideUiOnTimeout(): Flow<State> = transformLatest { state ->
        emit(state)
        // The setting is read again on every state, and -1 means it is absent.
        val timeout: Int = Settings.Global.getInt(
            settingsStorage.globalSystemSettingsStorage
                .contentResolver,
            "arios_ari_timeout",
            -1,
        )

        // For example, with a timeout of 10 and a state waiting for user input, a copy with
        // WaitingForUserTalkWithTimeout(10) is emitted. After 10 seconds the UI is hidden.
        if (timeout != -1 && state.waitingForUserInput) {
            val stateWithTimer = state.copy(
                chatState = ChatState.WaitingForUserTalkWithTimeout(timeout),
            )
            emit(stateWithTimer)
            // transformLatest cancels this delay when a newer state arrives, so hide runs only if
            // the state stays unchanged for the full timeout.
            delay(timeout.seconds)
            visibilityController.hide()
        }
    }

    /**
     * Each state is re-emitted unchanged. Only changes in the two tracked fields are logged, and
     * both start as null so the first state is compared against null.
     */
    private fun Flow<State>.logStateChanges(): Flow<State> = flow {
        var previousChatState: ChatState? = null
        var previousConnectionState: ConnectionState? = null

        collect { state ->
            if (state.chatState != previousChatState) {
                log.d { "ChatState = ${state.chatState}" }
                previousChatState = state.chatState
            }
            if (state.connectionState != previousConnectionState) {
                log.d { "Connection state = ${state.connectionState}" }
                previousConnectionState = state.connectionState
            }
            emit(state)
        }
    }

    private suspend fun disconnectAndCleanup() = withContext(NonCancellable) {
        // A null result, as on timeout, logs a warning, but the disconnect below runs either way.
        withTimeoutOrNull(DISCONNECT_DELAY_TIMEOUT) {
            disconnectDelayStrategyProvider()()
        } ?: log.w {
            "Disconnect delay strategy timed out after $DISCONNECT_DELAY_TIMEOUT"
        }
        ariClient.disconnect()
        log.d { "Disconnected, ending conversation" }
        sessionMonitor.stopConversation(this@AriVM)
    }

    companion object {
        val log = logging()

        /**
         * This limits how long the disconnect delay strategy may hold back the disconnect.
         */
        private val DISCONNECT_DELAY_TIMEOUT = 5.seconds
    }
}
