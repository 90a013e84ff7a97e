/*
 * Holds a contact card's display data as a serializable UILayout subtype.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name is required; optional fields missing from the payload deserialize to null, and missing
 * phones become an empty list.
 */
@Serializable
@SerialName("contact-card")
data class ContactCardLayout(
    val name: String,
    val jobTitle: String? = null,
    val company: String? = null,
    val email: String? = null,
    val phones: List<String> = emptyList(),
    val presence: ContactPresence? = null,
    val source: ContactSource? = null,
    val profile: String? = null
) : UILayout()
