/*
 * Models server messages as a sealed, polymorphically serialized hierarchy: a named signal with an
 * optional target, or a UI message carrying a node tree.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ServerMessage {

    @Serializable
    @SerialName("signal")
    data class Signal(
        val payload: Payload
    ) : ServerMessage() {

        @Serializable
        data class Payload(
            val signal: String,
            val target: String? = null,
        )
    }

    @Serializable
    @SerialName("ui")
    data class UI(
        val payload: UINode
    ) : ServerMessage()

    /**
     * Has no SerialName, so its serialized tag is the fully qualified class name.
     */
    @Serializable
    data object Unknown : ServerMessage()
}
