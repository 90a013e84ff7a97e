/*
 * Checks how transcript segments are joined. A fold from an empty string should give single
 * spaces, with none added before punctuation.
 */
package com.sylera.ari

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoinTextSegmentsTest {
    @Test
    fun transcriptSegmentsAreJoinedWithOneSpaceExceptBeforePunctuation() {
        val joined = listOf("Hello", "there", "!", "How are", "you?").fold("", ::joinTextSegmentsWithPunctuation)
        assertEquals("Hello there! How are you?", joined)
        // A left side that already ends in a space gets no second one.
        assertEquals("Hi there", joinTextSegmentsWithPunctuation("Hi ", "there"))
    }
}
