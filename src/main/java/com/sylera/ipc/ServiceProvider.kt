/*
 * Binds an Android service on demand and hands out the typed interface that binderToService builds
 * from its binder, caching it while the binding lasts. getService returns the cached value at
 * once; otherwise it takes the mutex and calls bindService, which suspends until a
 * ServiceConnection callback resumes it with the service or an exception. Failing callbacks, a
 * refused bind and cancellation all go through discard. discard clears the active connection and
 * the cached service and unbinds, so the next getService call binds afresh.
 */
package com.sylera.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.diamondedge.logging.logging

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Enables communication with a bound Service. The service is bound on demand, and the binding
 * is dropped when it dies, disconnects or the pending bind is cancelled.
 */
class ServiceProvider<T>(
        private val applicationContext: Context,
        private val bindingIntent: Intent,
        private val binderToService: (binder: IBinder) -> T,
) {

    /**
     * The remote service
     */
    private val service = MutableStateFlow<T?>(null)

    /**
     * The current, active ServiceConnection
     */
    internal val activeConnection = AtomicReference<ServiceConnection?>(null)

    /**
     * Synchronization lock to ensure there is only one service identity
     */
    private val mutex = Mutex()

    companion object {
        /**
         * Logging class
         */
        private val log = logging()
    }

    /**
     * Bind the service
     */
    private suspend fun bindService(): T {
        // Callbacks resume only while the continuation is still active, because a connection can
        // die or disconnect after it has already resumed once.
        return suspendCancellableCoroutine<T> {
            log.debug { "Binding using $bindingIntent" }
            val connection = object : ServiceConnection {
                override fun onBindingDied(name: ComponentName?) {
                    log.debug { "Binding died for service $bindingIntent" }
                    discard(this)
                    val message = "Binding to $bindingIntent died"
                    if (it.isActive) it.resumeWithException(IllegalStateException(message))
                }

                override fun onNullBinding(name: ComponentName?) {
                    log.warn { "Service $bindingIntent returned a null binder" }
                    discard(this)
                    val message = "Service $bindingIntent returned a null binder"
                    if (it.isActive) it.resumeWithException(IllegalStateException(message))
                }

                override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
                    // Callbacks from a connection that discard has already cleared or replaced are
                    // ignored, so a stale connection never sets the cached service.
                    if (this@ServiceProvider.activeConnection.get() == this) {
                        val s = binderToService(binder)
                        this@ServiceProvider.service.value = s
                        if (it.isActive) it.resume(s)
                        log.debug { "Connected to service $bindingIntent" }
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    log.debug { "Disconnected from service $bindingIntent" }
                    this@ServiceProvider.discard(this)
                    val message = "Service $bindingIntent died before the binding completed"
                    if (it.isActive) it.resumeWithException(IllegalStateException(message))
                }
            }
            // The connection is published before binding so that the identity check in
            // onServiceConnected and the compareAndSet in discard both match this connection.
            this.activeConnection.set(connection)
            // If the waiting caller is cancelled, this connection is unbound, so an abandoned bind
            // leaves nothing registered.
            it.invokeOnCancellation { discard(connection) }
            val haveConnection = applicationContext.bindService(bindingIntent, connection, Context.BIND_AUTO_CREATE)
            if (!haveConnection) {
                log.warn { "bindService() refused $bindingIntent" }
                this.discard(connection)
                val message = "Could not bind to $bindingIntent"
                if (it.isActive) it.resumeWithException(IllegalStateException(message))
            }
        }
    }

    /**
     * Only a caller passing the current connection can clear state. compareAndSet swaps it to
     * null, then the cached service is cleared and the binding released. A connection that is no
     * longer active returns without touching anything.
     */
    internal fun discard(connection: ServiceConnection) {
        val tmp = bindingIntent
        while (true) {
            if (this.activeConnection.compareAndSet(connection, null)) {
                this.service.value = null
                try {
                    this.applicationContext.unbindService(connection)
                } catch (e: IllegalArgumentException) {
                    log.warn(e) { "Not bound to $tmp, nothing to unbind" }
                }
                log.debug { "Unbound from service $tmp" }
                return
            }
            // Retry only while this connection is still the active one
            if (this.activeConnection.get() != connection) return
        }
    }

    /**
     * Get the service or (re-)bind if needed
     */
    suspend fun getService(): T {
        // If the service is already bound, return it
        this.service.value?.let { return it }
        // Ensure that only a single binding is created at any one time
        this.mutex.withLock {
            // The service is checked again under the lock, so a caller that waited on the mutex
            // gets the service another caller just bound and no second binding is made.
            val value = this.service.value
            return value ?: bindService()
        }
    }

}
