package com.sylera.ari.connection

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import java.io.Closeable

/**
 * Provide an interface for Ari Client implementations.
 */
interface AriClient: Closeable {
    /**
     * Connect to the server asynchronously.
     */
    fun connect()

    /**
     * Disconnect from the server asynchronously.
     */
    fun disconnect()

    /**
     * Sends a message to the connected server.
     */
    suspend fun sendClientMessage(type: String, payload: JsonElement)

    /**
     * Provide a [StateFlow] object that informs of different states of connectivity with the server.
     */
    val connectionState: StateFlow<AriConnection>
}
