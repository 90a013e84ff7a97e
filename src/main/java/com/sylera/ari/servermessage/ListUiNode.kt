/*
 * Serializable UI node tagged "list" that holds child nodes and an optional style.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("list")
data class ListUiNode (
    val children: List<UINode> = emptyList(),
    val style: UiNodeStyle? = null,
) : UINode
