package com.sylera.ari.presentation

import com.sylera.ari.presentation.mapper.AriErrorReason
import kotlin.time.Duration

/** An error Ari shows: why, and how long until Ari minimises, as the voice prompt plays. */
data class AriErrorState(
    val reason: AriErrorReason,
    val remainingDuration: Duration,
) {
    /** The whole seconds left. */
    val remainingSeconds: Long get() = remainingDuration.inWholeSeconds
}
