package com.dorritix.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Tells when the set of installed packages changes: a package is added, removed or replaced.
 */
class PackageChangesObserver(private val context: Context) {

    private var receiver: BroadcastReceiver? = null

    /**
     * Emits once at once, then on every package change, until the collector stops or
     * [unregisterPackageListener] is called.
     */
    fun keepListeningToPackageChanges(): Flow<Unit> = callbackFlow {
        val packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                trySend(Unit)
            }
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            // Package broadcasts carry a package: URI as their data, so without this scheme the
            // filter matches none of them.
            addDataScheme("package")
        }
        context.registerReceiver(packageReceiver, filter)
        receiver = packageReceiver
        // The first value lets a collector load the current packages without waiting for a change.
        trySend(Unit)
        awaitClose { unregisterPackageListener() }
    }

    fun unregisterPackageListener() {
        receiver?.let { context.unregisterReceiver(it) }
        // Clearing the field makes a second call a no-op instead of unregistering the receiver
        // twice, which would throw.
        receiver = null
    }
}
