package com.sylera.ari

/**
 * An ongoing transcript of what the user is saying.
 */
data class OngoingTranscript(val stableText: String, val unstableText: String,
                                      val stale: Boolean)
