/*
 * A UI node holding plain text, with an optional style, tagged "text" in JSON.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("text")
data class TextUiNode(val text: String, val style: UiNodeStyle? = null) :
    UINode
