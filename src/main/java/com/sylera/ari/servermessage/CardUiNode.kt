package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Card node of a server-sent UI tree.
 */
@Serializable
@SerialName("card")
internal data class CardUiNode(
    val title: TextUiNode? = null,
    val description: TextUiNode? = null,
    val leading: UINode? = null,
    val trailing: UINode? = null,
    val style: UiNodeStyle? = null,
) : UINode
