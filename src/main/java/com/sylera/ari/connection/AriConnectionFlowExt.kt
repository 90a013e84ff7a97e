package com.sylera.ari.connection

import ai.oblario.client.OblarioClient
import ai.oblario.client.OblarioClientOptions
import com.sylera.ari.BuildConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

val DefaultClientFactory = object : ClientFactory {
    override fun createClient(voiceClientCallbackConnector: VoiceClientCallbackConnector): OblarioClient {
        // The camera is enabled only in debug builds.
        return OblarioClient(
            voiceClientCallbackConnector,
            options = OblarioClientOptions(
                enableCam = BuildConfig.IS_DEBUG
            )

        )
    }
}

/**
 * Emits only the [AriConnection.Disconnected] and [AriConnection.Error] states of the source flow.
 */
fun Flow<AriConnection>.filterDisconnectedOrError(): Flow<Unit> =
    filter { it is AriConnection.Disconnected || it is AriConnection.Error }
        .map { }

/**
 * Invokes [action] each time the connection moves from a non-disconnected state
 * to [AriConnection.Disconnected].
 */
fun Flow<AriConnection>.onNextDisconnect(action: () -> Unit): Flow<AriConnection> {
    // This one variable is shared by every collection of the returned flow, and it is reset when
    // any collection completes.
    var previous: AriConnection? = null

    return onEach { current ->
        val previousWasNotDisconnected = previous != null && previous !is AriConnection.Disconnected
        val currentIsDisconnected = current is AriConnection.Disconnected
        // The first emitted state never triggers action, since previous is still null.
        if (previousWasNotDisconnected && currentIsDisconnected) {
            action()
        }
        // Updated only after the check, so the comparison always sees the prior state.
        previous = current
    }.onCompletion {
        // Forget the last state so a new collection starts fresh
        previous = null
    }
}
