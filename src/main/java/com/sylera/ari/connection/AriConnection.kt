package com.sylera.ari.connection

/**
 * Provide a sealed class to represent the different connection states.
 */
sealed class AriConnection {
    /**
     * Indicate that ARI is currently connecting to the server.
     */
    data object Connecting: AriConnection()

    /**
     * Indicate that ARI is connected to the server and is ready to process commands.
     */
    data object Connected: AriConnection()

    /**
     * Indicate that ARI is currently disconnecting from the server.
     */
    data object Disconnecting: AriConnection()

    /**
     * Indicate that no connection to the server is established.
     */
    data object Disconnected: AriConnection()

    /**
     * Indicate that an error occurred during connection.
     *
     * @property reason Optional throwable that caused the error
     */
    data class Error(val reason: Throwable?): AriConnection()
}
