package com.sylera.ari.extension

import com.diamondedge.logging.KmLog
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

/**
 * Runs the flow again after a failure that [shouldRetry] accepts, waiting [initialDelay] first
 * and twice as long after each further failure, up to [maxDelay].
 */
fun <T> Flow<T>.retryWithExponentialBackoff(
    log: KmLog,
    initialDelay: Duration = 1.seconds,
    maxDelay: Duration = 60.seconds,
    shouldRetry: (Throwable) -> Boolean = { it !is CancellationException },
): Flow<T> {
    // One backoff serves every retry of the returned flow, across all its collectors, so the delay
    // is not reset between collections.
    val backoff = ExponentialBackoff(shouldRetry, log, initialDelay, maxDelay)
    // The attempt count is ignored, so retries go on as long as shouldRetry accepts.
    return retryWhen { cause, _ -> backoff.retryAfterFailure(cause) }
}
