package com.sylera.ari.apptools.ipc

import android.content.Context
import android.os.DeadObjectException
import com.sylera.ari.connection.dependency.AriClientDependency
import com.sylera.ari.sdk.IAriToolProvider
import com.diamondedge.logging.logging
import java.util.concurrent.ConcurrentHashMap

/** The live bindings to app tool providers, one per provider package. */
class AppToolProviderConnections(
    private val appContext: Context,
    private val onProviderDied: (String) -> Unit
) : AriClientDependency {

    /** One binding per provider package. */
    private val bindings = ConcurrentHashMap<String, ProviderBinding>()

    override fun close() {
        // Each key is removed as it is invalidated; ConcurrentHashMap key iteration tolerates
        // that.
        bindings.keys.forEach(::invalidate)
    }

    /** The provider bound for `packageName`, binding only when there is no binding yet. */
    suspend fun connect(packageName: String): IAriToolProvider {
        // computeIfAbsent keeps one binding per package even when two callers connect at once;
        // only the provider call may suspend.
        return bindings.computeIfAbsent(packageName) { pack ->
            bind(pack)
        }.provider()
    }

    private fun bind(packageName: String): ProviderBinding =
        ProviderBinding(appContext, packageName) { onProviderDied(packageName) }

    suspend fun <T> withProvider(
        packageName: String,
        call: IAriToolProvider.() -> T
    ): T {
        try {
            return call(connect(packageName))
        } catch (e: DeadObjectException) {
            // A dead binding is dropped and the call retried once on a fresh one.
            log.warn(e) { "Binding to $packageName is dead; re-binding and retrying" }
            invalidate(packageName)
            // A second dead binding is not caught here, so only one retry happens.
            return call(connect(packageName))
        }
    }

    fun invalidate(packageName: String) {
        // Unknown or already removed packages return at once, so repeated calls are harmless.
        val binding = bindings.remove(packageName) ?: return
        // Unlinking is locked on the binding so the linked binder is never read half-cleared.
        synchronized(binding) {
            binding.linkedBinder?.unlinkToDeath(binding.recipient, 0)
            binding.linkedBinder = null
        }

        val serviceProvider = binding.serviceProvider
        val connection = serviceProvider.activeConnection.get()
        // A binding that never connected has no connection to discard.
        if (connection != null) {
            serviceProvider.discard(connection)
        }
    }

    companion object {
        private val log = logging()
    }
}
