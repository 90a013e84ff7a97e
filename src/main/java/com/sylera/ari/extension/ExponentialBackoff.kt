package com.sylera.ari.extension

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.BringIntoViewSpec
import standin.androidx.compose.foundation.gestures.ContentInViewNode
import standin.androidx.compose.foundation.gestures.UpdatableAnimationState
import standin.androidx.compose.foundation.gestures.launchAnimationBlock
import com.diamondedge.logging.KmLog
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job

/**
 * retryDelay changes with each retry and is never reset, so one instance keeps growing its delay
 * across calls.
 */
class ExponentialBackoff(
    private val shouldRetry: (Throwable) -> Boolean,
    private val log: KmLog,
    private var retryDelay: Duration,
    private val maxDelay: Duration,
) {
    /**
     * Handles a failure by deciding whether to retry the operation based on the error type.
     * If the `shouldRetry` callback returns `true`, it waits for the current `retryDelay`
     * and then doubles the delay for the next attempt (capped by `maxDelay`).
     *
     * @param cause The exception that caused the failure.
     * @return `true` if a retry should be attempted, `false` otherwise.
     */
    suspend fun retryAfterFailure(cause: Throwable): Boolean {
        // A non-retryable failure returns at once, with no wait and retryDelay left unchanged.
        if (!shouldRetry(cause)) {
            log.e(cause) { "Failed. Not retrying." }
            return false
        }

        log.e(cause) { "Failed. Retrying in $retryDelay" }
        // The wait uses the current value before it is doubled. For example, starting at 1s with a
        // 5s cap, the waits are 1s, 2s, 4s, 5s, 5s. If this delay is cancelled, the exception
        // propagates and the delay is not doubled.
        delay(retryDelay)

        // You can increase delay or use a strategy-based one
        retryDelay = (retryDelay * 2).coerceAtMost(maxDelay)

        // True is returned only after the wait has completed.
        return true
    }

    /**
     * Scrolls pending content of [node] into view using the given [spec].
     * Pending bring-into-view requests are resumed when the scroll completes and
     * cancelled otherwise; a cancellation of the scroll is passed on to them and rethrown.
     *
     * @param scope The coroutine scope for the animation job.
     * @param node The [ContentInViewNode] to animate into view.
     * @param animationState The [UpdatableAnimationState] handling the animation details.
     * @param spec The [BringIntoViewSpec] defining the specifications for bringing content into view.
     */
    suspend fun animate(
        scope: CoroutineScope,
        node: ContentInViewNode,
        animationState: UpdatableAnimationState,
        spec: BringIntoViewSpec,
    ) {
        // The animation block gets this job, tying the animation to the caller's scope.
        val job = scope.coroutineContext.job
        val bringIntoViewRequests = node.bringIntoViewRequests
        // Stays null unless the scroll is cancelled, so the finally block passes null for normal
        // exits and other failures.
        var cancellation: CancellationException? = null
        try {
            // Set before the scroll starts and cleared in finally on every exit.
            node.isAnimationRunning = true
            // A scroll of equal or higher priority that starts meanwhile cancels this one, which
            // ends up in the catch below.
            node.scrollingLogic.scroll(
                MutatePriority.Default,
                launchAnimationBlock(animationState, node, spec, maxDelay, job)
            )
            // Reached only when the scroll finishes without throwing.
            bringIntoViewRequests.resumeAndRemoveAll()
        } catch (c: CancellationException) {
            // Recorded so the pending requests are cancelled with the scroll's own cause.
            cancellation = c
            throw c
        } finally {
            node.isAnimationRunning = false
            // This runs on every exit, so no request is left waiting after a failure or
            // cancellation.
            bringIntoViewRequests.cancelAndRemoveAll(cancellation)
            // Focus tracking ends with every animation, whether it completed or not.
            node.trackingFocusedChild = false
        }
    }
}
