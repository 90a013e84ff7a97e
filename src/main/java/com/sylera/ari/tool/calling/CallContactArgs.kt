package com.sylera.ari.tool.calling

import kotlinx.serialization.Serializable

/**
 * Serialized through kotlinx.serialization, so renaming query changes the expected key in incoming
 * arguments.
 */
@Serializable
data class CallContactArgs(
    /** Person name or a dial-ready phone number. */
    val query: String,
)
