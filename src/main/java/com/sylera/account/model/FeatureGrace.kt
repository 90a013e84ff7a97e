package com.sylera.account.model

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.nanoseconds

/**
 * The feature's grace period. [Feature] keeps it in Kotlin's encoding of a Duration in a long: the
 * value shifted left by one, the low bit set when the value counts milliseconds, not nanoseconds.
 */
val Feature.grace: Duration
    get() {
        val value = gracePeriod shr 1
        // Example: gracePeriod 7 gives 3 milliseconds (low bit 1); 6 gives 3 nanoseconds (low bit
        // 0).
        return if (gracePeriod and 1L == 0L) value.nanoseconds else value.milliseconds
    }
