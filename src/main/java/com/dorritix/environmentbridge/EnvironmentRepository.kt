/*
 * Provides a flow of environment snapshots read from a content provider, re-read whenever the
 * provider reports a change. The flow first waits, retrying with a growing delay, until one query
 * succeeds, then registers a content observer whose change signals each trigger a fresh query.
 * Failed queries are skipped, leading snapshots with an empty environment id are dropped, and
 * querying runs on the IO dispatcher.
 */
package com.dorritix.environmentbridge

import android.content.Context
import android.database.ContentObserver
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

/**
 * Reads the active environment and its config rows from the environment provider
 * and reads them again whenever the provider reports a change.
 */
class EnvironmentRepository(
    context: Context,
    val dispatchers: AppDispatchers,
) {
    private val appContext = context.applicationContext
    private val client = EnvironmentClient(context)

    val swaps: Flow<EnvironmentSnapshot> =
        callbackFlow {
            // Wait for the provider to come up before observing it.
            fetchAwaiting()
            val observer = object : ContentObserver(null) {
                override fun onChange(selfChange: Boolean) {
                    // Only a signal is sent here; the actual query happens downstream in
                    // mapNotNull.
                    trySend(Unit)
                }
            }
            appContext.contentResolver.registerContentObserver(
                EnvironmentContract.CONFIG_URI,
                false,
                observer
            )
            // An initial signal, so the first snapshot is emitted without waiting for a change
            // notification.
            trySend(Unit)
            // Keeps the producer alive until the collector cancels, then unregisters the observer.
            awaitClose { appContext.contentResolver.unregisterContentObserver(observer) }
        }
            .mapNotNull { fetchOrNull() }
            .dropWhile { snapshot -> snapshot.environment.id.isEmpty() }
            .flowOn(dispatchers.IO)

    /** The active environment and its config; waits for the provider when it is not up yet. */
    suspend fun snapshot(): EnvironmentSnapshot = swaps.first()

    private suspend fun fetchAwaiting(): EnvironmentSnapshot =
        withContext(dispatchers.IO) {
            retryWithBackoff {
                // error() throws IllegalStateException, which is the type retryWithBackoff catches
                // and retries.
                fetchOrNull() ?: error("Environment provider unavailable")
            }
        }

    /** Retries [block] with a doubling delay between [MIN_RETRY_DELAY] and [MAX_RETRY_DELAY]. */
    private suspend fun <T> retryWithBackoff(block: suspend () -> T): T {
        var backoff = MIN_RETRY_DELAY
        while (true) {
            try {
                return block()
            } catch (e: CancellationException) {
                // Must come before the IllegalStateException catch, since CancellationException is
                // a subclass of it; otherwise cancellation would be retried instead of stopping
                // the loop.
                throw e
            } catch (e: IllegalStateException) {
                delay(backoff)
                // Delays run 250, 500, 1000, 2000 and 4000 ms, then stay capped at 5000 ms.
                backoff = (backoff * 2).coerceAtMost(MAX_RETRY_DELAY)
            }
        }
    }

    /**
     * Any exception, such as a missing "key" or "value" column, is logged and turned into null.
     */
    private fun fetchOrNull(): EnvironmentSnapshot? = runCatching {
        client.resolver
            .query(EnvironmentContract.CONFIG_URI, null, null, null, null)
            ?.use { cursor ->
                val envId = cursor.extras?.getString("environment_id")
                // If the environment_id extra is absent or fromId returns null, the whole query
                // yields null.
                val environmentId = Environment.fromId(envId ?: return@use null) ?: return@use null
                val keyCol = cursor.getColumnIndexOrThrow("key")
                val valueCol = cursor.getColumnIndexOrThrow("value")
                val config = LinkedHashMap<String, String>(cursor.count).also { map ->
                    while (cursor.moveToNext()) {
                        // A repeated key keeps the later row's value, and a null value is stored
                        // as an empty string.
                        map[cursor.getString(keyCol)] = cursor.getString(valueCol).orEmpty()
                    }
                }
                EnvironmentSnapshot(environmentId, config)
            }
    }.onFailure { e ->
        EnvironmentClient.log.warn(e) { "loadBlocking() query failed; host unavailable?" }
    }.getOrNull().also { snapshot ->
        if (snapshot != null) {
            log.debug { "Resolved active env '${snapshot.environment.id}' from provider" }
        }
    }

    companion object {
        private val log = logging()
        private val MIN_RETRY_DELAY: Duration = 250.milliseconds
        private val MAX_RETRY_DELAY: Duration = 5.seconds
    }
}
