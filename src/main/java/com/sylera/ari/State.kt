package com.sylera.ari

import com.sylera.ari.ui.model.layout.LayoutUiModel

/**
 * Pure representation of the chat UI rendering state.
 */
data class State(
    val connectionState: ConnectionState,
    val botIsConnected: Boolean,
    val userTranscription: OngoingTranscript,
    val botSpokenText: String,
    val chatState: ChatState,
    val layoutUiModel: LayoutUiModel?,
) {
    /**
     * True only when ready and the chat is new, waiting on a user timeout, or the bot has just
     * stopped; any other chat state means not waiting.
     */
    val waitingForUserInput =
        connectionState == ConnectionState.Ready &&
                (chatState == ChatState.New.INSTANCE || chatState is ChatState.WaitingForUserTalkWithTimeout || chatState == ChatState.BotStoppedTalking.INSTANCE)
}

/** Whether the connection is ending or ended (Closing, Closed), by the mapping of its states. */
fun ConnectionState.isError(): Boolean = when (`StateKt$WhenMappings`.`$EnumSwitchMapping$0`[ordinal]) {
    2, 3 -> true
    else -> false
}
