/*
 * Serializable contact summary with no defaults; only imageUrl accepts null.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.Serializable

@Serializable
data class ContactBadge(
    val imageUrl: String?,
    val displayName: String,
    val status: String,
)
