/*
 * Holds the result of an email confirm action as a serializable UILayout subtype.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is optional: a missing status deserializes as Unknown, and a missing wordingByLlm as
 * null.
 */
@Serializable
@SerialName("email-confirm-action-layout")
data class EmailConfirmActionLayout(
    @JvmField val status: ConfirmActionResult = ConfirmActionResult.Unknown,
    @JvmField val subject: String = "",
    @JvmField val wordingByLlm: ConfirmActionWording? = null,
) : UILayout()
