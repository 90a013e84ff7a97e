/*
 * Turns voice-session callbacks into one observable AriConversation state. The bot reply is
 * revealed step by step: spoken output segments build up the full reply, TTS text adds to a count
 * of spoken letters and digits, and a cursor shows the reply up to that count. User transcripts
 * add final segments to the stable text and hold partial ones as unstable text, starting over once
 * the bot begins speaking. Server messages become a dynamic UI tree on a one-at-a-time queue in a
 * scope that disconnect clears and close cancels. In silent mode the full bot transcript is shown
 * at once instead.
 */
package com.sylera.ari.repository

import ai.oblario.client.transport.MsgServerToClient
import ai.oblario.client.types.BotOutputData
import ai.oblario.client.types.Transcript
import ai.oblario.client.types.Value

import android.provider.Settings

import com.sylera.ari.ChatState
import com.sylera.ari.OngoingTranscript
import com.sylera.ari.joinTextSegmentsWithPunctuation
import com.sylera.ari.connection.callbacks.AriOblarioEventCallbacks
import com.sylera.ari.repository.layout_state.LayoutStateRepository
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.storage.AriSettingsStorage
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AriConversationRepository(
    dispatchers: AppDispatchers,
    private val settingsStorage: AriSettingsStorage,
    private val serverMessageDeserializer: ServerMessageDeserializer,
    private val layoutStateRepository: LayoutStateRepository,
) : AriOblarioEventCallbacks(), AriConversationStateProvider {

    private val coroutineScope = CoroutineScope(Job() + dispatchers.Default)

    /**
     * Single source of truth for observers; every callback below changes it only through update or
     * a whole-value reset.
     */
    private val _conversation = MutableStateFlow(AriConversation())
    override fun getConversation(): StateFlow<AriConversation> = _conversation

    // Text tracking fields (reset whenever bot TTS starts)
    private var fullReplyAccumulator = ""
    /**
     * Exclusive end index into fullReplyAccumulator of the part already shown.
     */
    private var displayEndIdx = 0
    private var pendingSpokenAlphanumeric = 0  // alphanumeric chars spoken by TTS, not yet revealed in the display

    // Reveals the reply up to the alphanumeric characters already spoken by TTS,
    // then also reveals any punctuation that directly follows the spoken text
    private fun advanceDisplayCursor() {
        // Each letter or digit passed uses up one spoken character, while punctuation and spaces
        // pass for free. If the reply text has not arrived yet, the loop stops at its end and the
        // leftover count waits for the next onBotOutput.
        while (pendingSpokenAlphanumeric > 0 && displayEndIdx < fullReplyAccumulator.length) {
            val char = fullReplyAccumulator[displayEndIdx]
            if (char.isLetterOrDigit()) pendingSpokenAlphanumeric--
            displayEndIdx++
        }
        // Example: reply "Hi, there!" with TTS text "Hi" gives a count of 2. The first loop stops
        // at index 2, and this loop takes the comma but stops at the space, so "Hi," is shown.
        if (pendingSpokenAlphanumeric == 0 && displayEndIdx > 0) {
            while (displayEndIdx < fullReplyAccumulator.length) {
                val char = fullReplyAccumulator[displayEndIdx]
                if (char.isLetterOrDigit() || char.isWhitespace()) break
                displayEndIdx++
            }
        }
        _conversation.update { it.copy(botSpokenText = fullReplyAccumulator.take(displayEndIdx)) }
    }

    override fun close() {
        // After this, launches in the scope no longer run, so later server messages are dropped.
        coroutineScope.cancel()
    }

    private var handleServerMsgJob: Job? = null

    // One message at a time, in the order they came: an older one still running finishes before a
    // newer one starts, so it cannot overwrite it.
    private val serverMessages = dispatchers.Default.limitedParallelism(1)

    override fun onBotLLMStarted() {
        log.i { "Bot LLM started" }
        _conversation.update {
            it.copy(chatState = ChatState.BotThinking.INSTANCE)
        }
    }

    override fun onBotOutput(data: BotOutputData) {
        log.d { "Bot output received: '${data.text}' spoken=${data.spoken}" }
        // In silent mode the reveal is skipped; onBotTranscript shows the text instead.
        if (settingsStorage.prefs.getBoolean("silent_mode", false)) return
        if (!data.spoken) return
        // Only spoken output counts, so the accumulated text lines up with what TTS reports as
        // spoken.
        fullReplyAccumulator = joinTextSegmentsWithPunctuation(fullReplyAccumulator, data.text)
        advanceDisplayCursor()
    }

    override fun onBotStoppedSpeaking() {
        log.i { "Bot stopped speaking" }
        _conversation.update {
            it.copy(
                chatState = ChatState.BotStoppedTalking.INSTANCE,
            )
        }
    }

    override fun onBotTTSStarted() {
        log.i { "Bot TTS started" }
        // A new utterance starts the reply and cursor from zero. Marking the user transcript stale
        // makes the next user transcript start fresh instead of adding to the old one.
        fullReplyAccumulator = ""
        displayEndIdx = 0
        pendingSpokenAlphanumeric = 0
        _conversation.update {
            it.copy(
                userTranscription = it.userTranscription.copy(stale = true),
                botSpokenText = "",
                chatState = ChatState.BotTalking.INSTANCE,
            )
        }
    }

    override fun onBotTTSText(data: MsgServerToClient.Data.BotTTSTextData) {
        log.d { "Bot TTS Text received: '${data.text}'" }

        if (settingsStorage.prefs.getBoolean("silent_mode", false)) return
        // Only letters and digits are counted, so differences in spacing or punctuation between
        // TTS text and output text do not move the cursor out of step.
        pendingSpokenAlphanumeric += data.text.count { it.isLetterOrDigit() }
        advanceDisplayCursor()
    }

    override fun onBotTranscript(s: String) {
        log.i { "Bot Transcript received: '$s'" }
        // Outside silent mode this transcript is only logged, because the progressive reveal
        // already fills botSpokenText.
        if (settingsStorage.prefs.getBoolean("silent_mode", false)) {
            _conversation.update {
                it.copy(
                    botSpokenText = s,
                    chatState = ChatState.BotStoppedTalking.INSTANCE
                )
            }
        }
    }

    override fun onDisconnected() {
        // Cancels pending server-message jobs but keeps the scope usable for the next connection.
        coroutineScope.coroutineContext.cancelChildren()
        _conversation.value = AriConversation()
    }

    override fun onServerMessage(value: Value) {
        log.d { "New server message: $value" }
        // Messages are handled one at a time in order (serverMessages), so an older UI cannot
        // overwrite a newer one and no layout signal is lost.
        handleServerMsgJob = coroutineScope.launch(serverMessages) {
            // A null result leaves the current UI untouched. Layout signals found while
            // deserializing go straight to layoutStateRepository.
            val uiNode = serverMessageDeserializer.deserialize(value, layoutStateRepository::onSignal) ?: return@launch
            // Stops here if a disconnect cancelled this job during deserialization, so the UI of a
            // closed session is not published over the reset state.
            ensureActive()
            layoutStateRepository.reset()
            _conversation.update { it.copy(dynamicUI = uiNode) }
        }
    }

    override fun onUserStartedSpeaking() {
        log.i { "User started speaking" }
        _conversation.update {
            it.copy(
                chatState = ChatState.UserTalking.INSTANCE
            )
        }
    }

    override fun onUserStoppedSpeaking() {
        log.i { "User stopped speaking" }
        _conversation.update {
            it.copy(
                chatState = ChatState.UserStoppedTalking.INSTANCE
            )
        }
    }

    override fun onUserTranscript(transcript: Transcript) {
        log.i { "User transcript received" }
        val contentResolver = settingsStorage.globalSystemSettingsStorage.contentResolver
        // Global system setting, treated as enabled when missing; any value other than 1 turns
        // transcription off.
        val sttEnabled = Settings.Global.getInt(contentResolver, "arios_ari_stt_enabled", 1)
        if (sttEnabled == 1) {
            _conversation.update {
                // The stale flag is set by onBotTTSStarted, so the first user transcript after a
                // bot reply starts from an empty transcript.
                val existingTranscription = if (it.userTranscription.stale) {
                    OngoingTranscript("", "", false)
                } else {
                    it.userTranscription
                }

                // A final segment joins the stable text and clears the partial text it replaces. A
                // partial one only replaces the unstable text, since later partials revise earlier
                // ones.
                if (transcript.final) {
                    it.copy(
                        userTranscription = existingTranscription.copy(
                            stableText = joinTextSegmentsWithPunctuation(
                                existingTranscription.stableText,
                                transcript.text,
                            ),
                            unstableText = "",
                        )
                    )
                } else {
                    // Partial transcript - don't append to stable text
                    it.copy(
                        userTranscription = existingTranscription.copy(
                            unstableText = transcript.text
                        )
                    )
                }
            }
        } else {
            // Clear if user disables STT while a transcription is ongoing
            _conversation.update {
                // Drops any transcript already shown, not just new ones.
                it.copy(
                    userTranscription = OngoingTranscript("", "", false)
                )
            }
        }
    }

    companion object {
        private val log = logging("AriConversationRepository")
    }
}
