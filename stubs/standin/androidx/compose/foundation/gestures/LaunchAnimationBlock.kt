package standin.androidx.compose.foundation.gestures

import androidx.compose.foundation.gestures.BringIntoViewSpec
import kotlin.time.Duration
import kotlinx.coroutines.Job

/**
 * Stand-in for the private scroll block of foundation's bring-into-view animation, which R8
 * merged into a first-commit class that the app never runs; see standin/README.md.
 */
fun launchAnimationBlock(
    animationState: UpdatableAnimationState,
    node: ContentInViewNode,
    spec: BringIntoViewSpec,
    maxDelay: Duration,
    job: Job,
): suspend () -> Unit = {}
