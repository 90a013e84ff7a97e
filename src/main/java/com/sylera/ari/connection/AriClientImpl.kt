/*
 * Runs one voice session with the Ari server and publishes its progress as a connection state
 * flow. connect sets Connecting and launches a session coroutine. That coroutine gets the Oblario
 * client and runs each connection step in order, while the bot-ready callback later moves the
 * state to Connected. A failing step sets Error and releases the client. disconnect, or the
 * client's own disconnected event, cancels the session, disconnects the client, releases the
 * microphone and ends at Disconnected. close cancels the coroutine scope, so a connect or
 * disconnect called after it launches work that never runs.
 */
package com.sylera.ari.connection

import ai.oblario.client.types.Value
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.sylera.ari.connection.callbacks.AriOblarioEventCallbacks
import com.sylera.ari.connection.dependency.AriClientDependency
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.servermessage.ServerMessageDeserializer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * The session with the Ari server. [connect] runs the connection steps registered in this client's
 * Koin scope under [AriConnectionDependency] in their order, the microphone is given back when the
 * session ends, and the client's events reach the conversation.
 */
class AriClientImpl(
    private val oblarioClientProvider: OblarioClientProvider,
    private val dispatchers: AppDispatchers,
    private val conversationRepository: AriConversationRepository,
    private val serverMessageDeserializer: ServerMessageDeserializer,
    private val launchModeCorrelation: String,
) : AriLockableClient, KoinScopeComponent {
    /**
     * Created on first use, which is the lookup in connect or in runStep, and closed by close.
     */
    override val scope: Scope by lazy { createScope(this) }

    /**
     * With a SupervisorJob, a failed child such as a session or a teardown does not cancel this
     * scope or its other children.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)
    private val _connectionState = MutableStateFlow<AriConnection>(AriConnection.Disconnected)
    override val connectionState: StateFlow<AriConnection> = _connectionState.asStateFlow()
    /**
     * The running session coroutine. connect checks it, so a second call while it is active does
     * nothing.
     */
    private var session: Job? = null

    private val sessionCallbacks = object : AriOblarioEventCallbacks() {
        override fun onBotReady() {
            _connectionState.value = AriConnection.Connected
        }

        override fun onBackendError(message: String) {
            log.w { "Ari server error: $message" }
        }

        override fun onDisconnected() {
            // disconnect sets Disconnecting before it tears the client down. The disconnected
            // event that teardown fires therefore does not start a second teardown.
            if (_connectionState.value != AriConnection.Disconnecting) disconnect()
        }
    }

    init {
        oblarioClientProvider.registerCallbacks(conversationRepository, sessionCallbacks)
    }

    override fun connect() {
        if (session?.isActive == true) return
        log.i { "Connecting ($launchModeCorrelation)" }
        // The session's parts start before it, so they follow its connection state from the start.
        scope.getAll<AriClientDependency>()
        // The state is set before the launch, so observers see Connecting even before the
        // coroutine starts.
        _connectionState.value = AriConnection.Connecting
        session = coroutineScope.launch {
            try {
                oblarioClientProvider.provideOblarioClient {}
                var params: AriConnectionParams? = null
                // The last AriConnectionParams any step returned is passed to each later step.
                // Example: if step A returns params p and step B returns Unit, step C is built
                // with p, and steps before A get no parameter.
                for (dependency in CONNECTION_STEPS) {
                    val result = runStep(dependency, params)
                    if (result is AriConnectionParams) params = result
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                log.e(e) { "Connection failed" }
                _connectionState.value = AriConnection.Error(e)
                oblarioClientProvider.releaseOblarioClient()
            }
        }
    }

    override fun disconnect() {
        // Only Disconnected returns early. From Connecting, Connected, Error or Disconnecting, the
        // teardown below runs.
        if (_connectionState.value == AriConnection.Disconnected) return
        // The state is set before the client disconnects below, so its onDisconnected event does
        // not call disconnect again.
        _connectionState.value = AriConnection.Disconnecting
        coroutineScope.launch {
            session?.cancel()
            // runCatching keeps a failing client disconnect or microphone release from stopping
            // the release of the client and the final Disconnected state.
            runCatching { oblarioClientProvider.holder?.client?.disconnect()?.await() }
            runCatching { runStep(AriConnectionDependency.ReleaseMicrophone, null) }
                .onFailure { log.w(it) { "Failed to release the microphone" } }
            oblarioClientProvider.releaseOblarioClient()
            _connectionState.value = AriConnection.Disconnected
        }
    }

    override suspend fun sendClientMessage(type: String, payload: JsonElement) {
        // Like a closed data channel, a session that has ended drops the message.
        val client = oblarioClientProvider.holder?.client ?: return log.w { "Not connected: $type not sent" }
        withContext(dispatchers.IO) { client.sendClientMessage(type, Value.fromJson(payload)) }
    }

    /** Runs one connection step: a Deferred is awaited, a suspend step is run and its Result read. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun runStep(dependency: AriConnectionDependency, params: AriConnectionParams?): Any? {
        log.d { "Connection step $dependency" }
        // The step is looked up by the Deferred type and the step's qualifier. Present params are
        // handed to its definition as the only parameter; otherwise it gets none.
        val step = scope.get<Any>(Deferred::class, dependency.qualifier) { parametersOf(*listOfNotNull(params).toTypedArray()) }
        // Awaiting a Deferred step returns its value, which is how a step yields
        // AriConnectionParams. Any other object is run as a suspend function in the client's
        // scope, and a failed Result is thrown, which ends the session's loop.
        return when (step) {
            is Deferred<*> -> step.await()
            else -> (step as suspend CoroutineScope.() -> Result<Unit>).invoke(coroutineScope).getOrThrow()
        }
    }

    override fun close() {
        oblarioClientProvider.unregisterCallbacks(conversationRepository, sessionCallbacks)
        // The callbacks are unregistered first, so no client event reaches this client after its
        // coroutines are cancelled.
        coroutineScope.cancel()
        scope.close()
    }

    private companion object {
        val log = logging("AriClientImpl")

        /** The steps of a connection, in order; the microphone is released when the session ends. */
        val CONNECTION_STEPS = AriConnectionDependency.entries - AriConnectionDependency.ReleaseMicrophone
    }
}
