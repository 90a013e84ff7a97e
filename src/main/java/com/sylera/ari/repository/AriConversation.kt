/*
 * Default, empty state of one voice conversation: the user's transcript, the bot's revealed text,
 * the chat phase and an optional server-built UI tree.
 */
package com.sylera.ari.repository

import com.sylera.ari.ChatState
import com.sylera.ari.OngoingTranscript
import com.sylera.ari.servermessage.UINode

data class AriConversation(
    val userTranscription: OngoingTranscript = OngoingTranscript("", "", false),
    val botSpokenText: String = "",
    val chatState: ChatState = ChatState.New.INSTANCE,
    val dynamicUI: UINode? = null,
)
