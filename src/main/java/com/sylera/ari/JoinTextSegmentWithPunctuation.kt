/*
 * Joins two text segments with one space only when both are non-empty, the second does not start
 * with . , ! ? ; or :, and the first has no trailing space; for example, "Hi" and "!" gives "Hi!".
 */
package com.sylera.ari

import kotlin.text.Regex

private val ADDITION_RE = Regex("^[.,!?;:]")

internal fun joinTextSegmentsWithPunctuation(first: String, second: String) =
    first + if (first.isNotEmpty() && second.isNotEmpty() && !ADDITION_RE.containsMatchIn(second) &&
        !first.endsWith(' ')) " $second" else second
