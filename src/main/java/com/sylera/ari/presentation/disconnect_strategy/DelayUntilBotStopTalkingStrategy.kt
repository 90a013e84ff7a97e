/*
 * Holds back a disconnect while the bot is talking: it returns at once unless the conversation's
 * chat state is BotTalking, and otherwise suspends until that state changes.
 */
package com.sylera.ari.presentation.disconnect_strategy

import com.sylera.ari.ChatState
import com.sylera.ari.repository.AriConversationRepository
import com.diamondedge.logging.logging
import kotlinx.coroutines.flow.firstOrNull

class DelayUntilBotStopTalkingStrategy(
    private val conversationRepository: AriConversationRepository,
) : DisconnectDelayStrategy {
    override suspend fun invoke() {
        val conversation = conversationRepository.getConversation()

        if (conversation.value.chatState != ChatState.BotTalking.INSTANCE) {
            return
        }

        log.i { "Can't disconnect immediately. Waiting for bot to stop talking." }

        // Collection suspends until the first emitted conversation whose state is not BotTalking
        // and stops there; the returned value is discarded because only the wait matters.
        conversation.firstOrNull { it.chatState != ChatState.BotTalking.INSTANCE }

        log.i { "Bot stopped talking." }
    }

    private companion object {
        val log = logging("DelayUntilBotStopTalkingStrategy")
    }
}
