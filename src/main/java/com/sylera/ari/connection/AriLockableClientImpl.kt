package com.sylera.ari.connection

import kotlinx.coroutines.sync.Semaphore

/**
 * Basic implementation of [AriLockableClient], maintaining a lock usable by the caller when
 * connecting to the client. If the connection is locked any calls to disconnect are ignored, however
 * requests to connect are always passed on to the delegate.
 *
 * Use an [AriClient] implementation as a delegate.
 *
 * @property ariClient [AriClient] instance that controls the ultimate connection to Ari.
 */
class AriLockableClientImpl(private val ariClient: AriClient) : AriClient by ariClient, AriLockableClient
{
    // Permits start at Int.MAX_VALUE, so any acquired permit marks the connection as locked.
    private val connectionLock = Semaphore(Int.MAX_VALUE)

    /**
     * If not locked, call the [AriClient] implementation to disconnect. Otherwise, do not attempt
     * to disconnect.
     */
    override fun disconnect() {
        // Disconnects only when every permit is available; while any holder keeps a permit, the
        // call is silently ignored.
        if (connectionLock.availablePermits >= Int.MAX_VALUE)
            ariClient.disconnect()
    }
}
