/*
 * Tests AriConversationRepository together with StateMapper. The repository takes the session's
 * events: user and bot transcripts, bot speech progress and server messages. The mapper turns the
 * repository's conversation, the connection and the layout state into what the screen shows.
 * Settings are read from global settings and preferences, so a test can switch speech-to-text or
 * silent mode between events. Server messages pass through ServerMessageDeserializer, and their
 * scroll and expand signals change CompositeLayoutStateRepository, which the mapper reads back
 * into the shown email.
 */
package com.sylera.ari.repository

import ai.oblario.client.transport.MsgServerToClient
import ai.oblario.client.types.BotOutputData
import ai.oblario.client.types.Transcript
import ai.oblario.client.types.Value
import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.sylera.ari.ChatState
import com.sylera.ari.ConnectionState
import com.sylera.ari.OngoingTranscript
import com.sylera.ari.connection.AriConnection
import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.presentation.mapper.component.ContactBadgeMapper
import com.sylera.ari.presentation.mapper.component.StatusIndicatorMapper
import com.sylera.ari.presentation.mapper.layout.EmailLayoutMapper
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.ExpandMode
import com.sylera.ari.repository.layout_state.LayoutExpandModeRepositoryDelegate
import com.sylera.ari.repository.layout_state.LayoutScrollRepositoryDelegate
import com.sylera.ari.servermessage.EmailLayout
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.storage.AriSettingsStorage
import com.sylera.ari.ui.model.layout.email.EmailLayoutMode
import com.sylera.ari.ui.model.layout.email.EmailLayoutUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A `server-message` carrying an email, as the server sends it. */
fun emailMessage(subject: String) = Value.fromJson(
    Json.parseToJsonElement(
        """{"type":"ui","payload":{"type":"email-layout","header":{"subject":"$subject","dateTime":"2026-12-01T09:30:00+01:00"},
           "from":{"imageUrl":null,"displayName":"Ada Lovelace","status":"available"},
           "recipientsTo":[{"imageUrl":null,"displayName":"Grace Hopper","status":"away"}],
           "body":"<p>The numbers are attached.</p>","status":"UNREAD"}}""",
    ),
)

/**
 * Builds a signal message. Without a target the template prints a bare null: signal("scroll_down")
 * gives "target":null, while signal("expand", "header") gives "target":"header".
 */
fun signal(signal: String, target: String? = null) = Value.fromJson(
    Json.parseToJsonElement("""{"type":"signal","payload":{"signal":"$signal","target":${target?.let { "\"$it\"" }}}}"""),
)

@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    // Reads settings from global system settings and from its own preferences, which the silent
    // mode test edits.
    private val settings = AriSettingsStorage(app, GlobalSystemSettingsStorage(app.contentResolver))
    // Layout state starts unscrolled and collapsed.
    private val layoutState = CompositeLayoutStateRepository(
        AppDispatchers(),
        LayoutScrollRepositoryDelegate(LayoutScrollRepositoryDelegate.ScrollImpl(0)),
        LayoutExpandModeRepositoryDelegate(LayoutExpandModeRepositoryDelegate.State(ExpandMode.Collapsed)),
    )
    private val repository = AriConversationRepository(AppDispatchers(), settings, ServerMessageDeserializer(AppDispatchers()), layoutState)
    // Only email layouts have a mapper.
    private val mapper = StateMapper(mapOf(EmailLayout::class to EmailLayoutMapper(ContactBadgeMapper(AvatarMapper(), StatusIndicatorMapper()))))

    // The state the screen would show now; the connection is Connected unless one is given.
    private fun screen(connection: AriConnection = AriConnection.Connected) =
        mapper.map(connection, repository.getConversation().value, layoutState.getState().value)

    @Test
    fun theUserTranscriptIsPartialThenFinalAndClearedWhenSpeechToTextIsOff() {
        repository.onUserStartedSpeaking()
        repository.onUserTranscript(Transcript("what is", final = false))
        // The first field holds finished text and the second the partial text, as these assertions
        // show. A partial transcript leaves the first field empty.
        assertEquals(OngoingTranscript("", "what is", false), screen().userTranscription)
        repository.onUserTranscript(Transcript("What is the time?", final = true))
        repository.onUserTranscript(Transcript("And", final = false))
        // A final transcript moves into the first field, and the next partial one fills the
        // second.
        assertEquals(OngoingTranscript("What is the time?", "And", false), screen().userTranscription)
        assertEquals(ChatState.UserTalking.INSTANCE, screen().chatState)

        // Turns speech-to-text off through global settings.
        Settings.Global.putInt(app.contentResolver, "arios_ari_stt_enabled", 0)
        repository.onUserTranscript(Transcript("tomorrow", final = true))
        // With it off, the next transcript clears both fields.
        assertEquals(OngoingTranscript("", "", false), screen().userTranscription)
    }

    @Test
    fun theBotTextIsRevealedAsSpeechSpeaksItAndWholeInSilentMode() {
        repository.onUserTranscript(Transcript("Time?", final = true))
        repository.onBotLLMStarted()
        // After a final user transcript, LLM start shows the bot thinking.
        assertEquals(ChatState.BotThinking.INSTANCE, screen().chatState)
        repository.onBotTTSStarted()
        repository.onBotOutput(BotOutputData("It is ten, sharp.", spoken = true))
        // Only the words spoken so far are revealed from the output "It is ten, sharp.".
        repository.onBotTTSText(MsgServerToClient.Data.BotTTSTextData("It is"))
        assertEquals("It is", screen().botSpokenText)
        repository.onBotTTSText(MsgServerToClient.Data.BotTTSTextData("ten"))
        // Speaking "ten" also reveals the comma that follows it in the output.
        assertEquals("It is ten,", screen().botSpokenText)
        assertEquals(ChatState.BotTalking.INSTANCE, screen().chatState)
        // Once the bot talks, the user's transcript is marked stale.
        assertEquals(true, screen().userTranscription.stale)
        assertEquals(ConnectionState.Ready, screen().connectionState)

        // Silent mode is a preference, not a global setting.
        settings.prefs.edit().putBoolean("silent_mode", true).apply()
        repository.onBotTTSStarted()
        repository.onBotOutput(BotOutputData("Ignored.", spoken = true))
        // In silent mode the spoken output is not shown, and the bot transcript is shown whole.
        repository.onBotTranscript("Done.")
        assertEquals("Done.", screen().botSpokenText)
        assertEquals(ChatState.BotStoppedTalking.INSTANCE, screen().chatState)

        repository.onDisconnected()
        // Disconnecting resets the conversation to its empty default.
        assertEquals(AriConversation(), repository.getConversation().value)
        assertEquals(ConnectionState.Closed, screen(AriConnection.Disconnected).connectionState)
    }

    /** The email the screen shows, once one matches [check]. */
    private suspend fun shownEmail(check: (EmailLayoutUiModel) -> Boolean): EmailLayoutUiModel = withTimeout(5_000) {
        // The layout may not be mapped yet when onServerMessage returns, so the screen is polled
        // every 10 ms for up to 5 seconds.
        var email = screen().layoutUiModel as? EmailLayoutUiModel
        while (email == null || !check(email)) {
            delay(10)
            email = screen().layoutUiModel as? EmailLayoutUiModel
        }
        email
    }

    @Test
    fun aNewerLayoutReplacesTheLastAndSignalsScrollAndExpandIt() = runBlocking {
        // Keeps a collector on the layout state while messages are applied. It is cancelled at the
        // end so runBlocking can return.
        val following = launch(Dispatchers.Default) { layoutState.getState().collect {} }
        repository.onServerMessage(emailMessage("Old"))
        // The second email replaces the first.
        repository.onServerMessage(emailMessage("Quarterly report"))
        val shown = shownEmail { it.header.subject == "Quarterly report" }
        // The avatar shows initials taken from the recipient's display name.
        assertEquals("GH", shown.recipientsTo.single().avatarUiModel.firstname)

        // Two scroll_down signals scroll the body by two pages, and expanding the header switches
        // to ShowRecipients.
        repository.onServerMessage(signal("scroll_down"))
        repository.onServerMessage(signal("scroll_down"))
        repository.onServerMessage(signal("expand", "header"))
        val expanded = shownEmail { it.bodyPagesScrolled == 2 && it.mode == EmailLayoutMode.ShowRecipients }
        assertEquals("Quarterly report", expanded.header.subject)

        // A newer email starts again unscrolled and in the default mode.
        repository.onServerMessage(emailMessage("Next"))
        assertEquals(EmailLayoutMode.Default, shownEmail { it.header.subject == "Next" && it.bodyPagesScrolled == 0 }.mode)
        following.cancel()
    }
}
