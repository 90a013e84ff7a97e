/*
 * Serializable confirm-prompt question and button labels; absent fields take their defaults.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmActionWording(
    val question: String = "",
    val confirmButtonLabel: String = "",
    val cancelButtonLabel: String = "",
)
