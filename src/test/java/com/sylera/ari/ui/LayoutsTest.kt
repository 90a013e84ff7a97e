/*
 * These Robolectric Compose tests feed server "ui" messages through the same deserializer and
 * layout mappers the program uses, then draw the result on the conversation screen. `model` wraps
 * a layout payload in a ui message, deserializes it and maps it with fixed connection and layout
 * state. `draws` puts that model into a `State`, renders `DialogWithAriScreen`, checks that a
 * given text appears and saves a PNG of the window through `save`. Koin is started with the layout
 * renderer module when each test instance is built and stopped after each test. Two further tests
 * cover `TypewriterText` as its text grows and the size of the indicator animations.
 */
package com.sylera.ari.ui

import ai.oblario.client.types.Value
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.animation.LoadingAnimation
import com.sylera.ari.ui.animation.TimeoutAnimation
import com.sylera.ari.ui.component.TypewriterText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.realcompose.ARAppContainer
import com.sylera.ari.saveAsPng
import com.sylera.ari.ChatState
import com.sylera.ari.State
import com.sylera.ari.connection.AriConnection
import com.sylera.ari.presentation.mapper.StateMapper
import com.sylera.ari.presentation.mapper.component.AvatarMapper
import com.sylera.ari.presentation.mapper.component.ContactBadgeMapper
import com.sylera.ari.presentation.mapper.component.GenericComponentMapper
import com.sylera.ari.presentation.mapper.component.ListHeaderMapper
import com.sylera.ari.presentation.mapper.component.StatusIndicatorMapper
import com.sylera.ari.presentation.mapper.layout.ContactCardLayoutMapper
import com.sylera.ari.presentation.mapper.layout.ContactListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailConfirmActionLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.EmailListLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericDetailLayoutMapper
import com.sylera.ari.presentation.mapper.layout.GenericListLayoutMapper
import com.sylera.ari.repository.AriConversation
import com.sylera.ari.repository.layout_state.CompositeLayoutStateRepository
import com.sylera.ari.repository.layout_state.ExpandMode
import com.sylera.ari.repository.layout_state.LayoutExpandModeRepositoryDelegate
import com.sylera.ari.repository.layout_state.LayoutScrollRepositoryDelegate
import com.sylera.ari.servermessage.ContactCardLayout
import com.sylera.ari.servermessage.ContactListLayout
import com.sylera.ari.servermessage.EmailConfirmActionLayout
import com.sylera.ari.servermessage.EmailLayout
import com.sylera.ari.servermessage.EmailListLayout
import com.sylera.ari.servermessage.GenericDetailLayout
import com.sylera.ari.servermessage.GenericListLayout
import com.sylera.ari.servermessage.ServerMessageDeserializer
import com.sylera.ari.ui.model.component.generic.GenericItemUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel
import com.sylera.ari.ui.model.layout.generic.GenericListLayoutUiModel
import com.sylera.ari.ui.screen.DialogWithAriScreen
import com.sylera.ari.ui.screen.LayoutRendererModuleKt.layoutRendererModule
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes the saved screenshots hold real pixels; the qualifiers give a 960×540
 * dp landscape screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class LayoutsTest {
    /**
     * Launches a ComponentActivity, which supplies both the context for the mappers and the host
     * for the content.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * JUnit builds one instance per test, so Koin starts once per test; the stopKoin after each
     * test keeps a second startKoin from failing because Koin is already started.
     */
    init {
        startKoin { modules(layoutRendererModule) }
    }

    @After
    fun tearDown() = stopKoin()

    /** The layout model the screen gets for a server layout, mapped as the program maps it. */
    private fun model(layoutJson: String): LayoutUiModel? {
        val context = compose.activity
        val avatars = AvatarMapper()
        val headers = ListHeaderMapper(context)
        val generic = GenericComponentMapper()
        // Each server layout class is paired with its mapper; StateMapper picks the mapper by the
        // class of the deserialized layout.
        val mapper = StateMapper(
            mapOf(
                EmailLayout::class to EmailLayoutMapper(ContactBadgeMapper(avatars, StatusIndicatorMapper())),
                EmailListLayout::class to EmailListLayoutMapper(context, avatars, headers),
                EmailConfirmActionLayout::class to EmailConfirmActionLayoutMapper(),
                ContactCardLayout::class to ContactCardLayoutMapper(avatars),
                ContactListLayout::class to ContactListLayoutMapper(context, headers, avatars, StatusIndicatorMapper()),
                GenericListLayout::class to GenericListLayoutMapper(context, headers, generic),
                GenericDetailLayout::class to GenericDetailLayoutMapper(context, generic),
            ),
        )
        // The payload is wrapped as {"type":"ui","payload":...} so it takes the same
        // deserialization path as a server message.
        val message = Value.fromJson(Json.parseToJsonElement("""{"type":"ui","payload":$layoutJson}"""))
        val node = ServerMessageDeserializer(AppDispatchers()).deserialize(message) {}
        // The layout state starts at scroll 0 and Collapsed, so every drawing shows the initial
        // view of its layout.
        val layoutState = CompositeLayoutStateRepository(
            AppDispatchers(),
            LayoutScrollRepositoryDelegate(LayoutScrollRepositoryDelegate.ScrollImpl(0)),
            LayoutExpandModeRepositoryDelegate(LayoutExpandModeRepositoryDelegate.State(ExpandMode.Collapsed)),
        )
        // Maps with a Connected connection and a conversation whose only dynamic UI is the
        // deserialized node.
        return mapper.map(AriConnection.Connected, AriConversation(dynamicUI = node), layoutState.getState().value).layoutUiModel
    }

    /** Draws the layout on the conversation screen, checks that [text] shows and saves the picture. */
    private fun draws(layoutJson: String, text: String, name: String): LayoutUiModel {
        // Throws, and so fails the test, when the payload maps to no layout.
        val layout = model(layoutJson)!!
        // Every field except the layout is fixed: a Ready connection, an empty transcript and a
        // new chat.
        val state = State(com.sylera.ari.ConnectionState.Ready, true, com.sylera.ari.OngoingTranscript("", "", false), "", ChatState.New.INSTANCE, layout)
        compose.setContent { ARAppContainer(androidx.compose.ui.Modifier, true) { DialogWithAriScreen(state) } }
        compose.waitForIdle()
        // The match is by substring, so the text may sit inside a longer node; the assertion
        // message names the missing text.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().let { assert(it.isNotEmpty()) { "$text is not shown" } }
        // The whole decor view is captured, so the picture shows the full screen around the
        // layout.
        save(compose.activity.window.decorView, "layout-$name.png")
        return layout
    }

    /**
     * Written under target/screenshots, relative to the working directory of the test run.
     */
    private fun save(view: View, name: String) = view.saveAsPng("target/screenshots/$name")

    @Test
    fun anEmailDraws() {
        draws(
            """{"type":"email-layout","header":{"subject":"Quarterly report","dateTime":"2026-12-01T09:30:00+01:00"},
               "from":{"imageUrl":null,"displayName":"Ada Lovelace","status":"available"},
               "recipientsTo":[{"imageUrl":null,"displayName":"Grace Hopper","status":"away"}],"body":"<p>Numbers attached.</p>","status":"UNREAD"}""",
            "Quarterly report", "email",
        )
    }

    @Test
    fun anEmailListDraws() {
        // The second item has an empty sender name and one recipient; the test expects Grace
        // Hopper, that recipient, to be shown. hasNextPage true is why a Next control must exist.
        draws(
            """{"type":"email-list-layout","header":{"logoUrl":"","title":"Inbox"},"hasNextPage":true,"items":[
               {"senderImageUrl":null,"senderDisplayName":"Ada Lovelace","subject":"Quarterly report","status":"UNREAD","dateTime":"2026-12-01T09:30:00+01:00"},
               {"senderImageUrl":null,"senderDisplayName":"","recipients":[{"displayName":"Grace Hopper"}],"subject":"Lunch","status":"SENT","dateTime":"2026-12-01T12:00:00+01:00"}]}""",
            "Grace Hopper", "email-list",
        )
        compose.onNodeWithText("Next").assertExists()
    }

    @Test
    fun anEmailConfirmationDraws() {
        draws(
            """{"type":"email-confirm-action-layout","status":"Pending","subject":"Lunch on Friday",
               "wordingByLlm":{"question":"Send this email?","confirmButtonLabel":"Send","cancelButtonLabel":"Cancel"}}""",
            "Send this email?", "email-confirm",
        )
    }

    @Test
    fun aContactCardDraws() {
        // One of the phone entries is blank; the test only checks that the email address is shown.
        draws(
            """{"type":"contact-card","name":"Ada Lovelace","jobTitle":"Analyst","company":"Engines Ltd","email":"ada@example.com",
               "phones":["+44 1234"," "],"presence":"Online","source":"Outlook"}""",
            "ada@example.com", "contact-card",
        )
    }

    @Test
    fun aContactListDraws() {
        // The second contact has no status and no details, so the list must draw a contact without
        // them.
        draws(
            """{"type":"contact-list","header":{"title":"People"},"items":[
               {"id":"1","displayName":"Ada Lovelace","status":"available","details":[{"type":"email","value":"ada@example.com"}]},
               {"id":"2","displayName":"Grace Hopper","details":[]}],"hasNextPage":false}""",
            "Grace Hopper", "contact-list",
        )
    }

    @Test
    fun aSingleContactDrawsLarge() {
        // A contact list with a single item is mapped to the large profile model instead of a
        // list.
        val layout = draws(
            """{"type":"contact-list","items":[{"id":"1","displayName":"Ada Lovelace",
               "details":[{"type":"title","value":"Analyst"},{"type":"phone","value":"+44 1234"},{"type":"fax","value":"0"}]}]}""",
            "+44 1234", "contact-single",
        )
        // The title detail moves into the title field; of the phone and fax details only one
        // remains, and the phone is the one the drawing shows.
        assertEquals("Analyst", (layout as ContactProfileLargeLayoutUiModel).title)
        assertEquals(1, layout.details.size)
    }

    @Test
    fun aGenericListDraws() {
        // The second item's type "sparkline" has no mapping of its own.
        val layout = draws(
            """{"type":"generic-list","title":"Tasks","items":[{"type":"list_item","title":"Write report","badge":"Due","badgeColor":"Red"},
               {"type":"sparkline"}],"hasNextPage":false}""",
            "Write report", "generic-list",
        )
        // The unmapped item becomes GenericItemUiModel.Unknown, and the list still draws.
        assertEquals(GenericItemUiModel.Unknown, (layout as GenericListLayoutUiModel).items[1])
    }

    @Test
    fun aGenericDetailDraws() {
        // Three field kinds are mixed (text item, metric with a trend, status badge); only the
        // text item's value is checked.
        draws(
            """{"type":"generic-detail","title":"Order 42","fields":[{"type":"text_item","label":"Status","value":"Shipped"},
               {"type":"metric","label":"Total","value":"12 EUR","trend":"Up"},{"type":"status_badge","label":"Payment","status":"Success"}]}""",
            "Shipped", "generic-detail",
        )
    }

    @Test
    fun typedTextGoesOnAfterSymbolsOfTwoCharsWhenTheTextGrows() {
        // The text holds one single-char symbol followed by two symbols that are each a surrogate
        // pair of two chars, five chars in all.
        var text by mutableStateOf("\u00e9\uD834\uDD1E\uD834\uDD1E")
        compose.setContent { TypewriterText(Modifier, text, Color.White) }
        // Typing runs for one second before the text grows.
        compose.mainClock.advanceTimeBy(1000)
        // Appending while typing is under way checks that the typing resumes past the two-char
        // symbols; the final assertion needs the whole text shown.
        text += "ab"
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText(text).assertExists()
    }

    @Test
    fun theIndicatorAnimationsTakeTheCallersSize() {
        // the loading animation loops, so the clock moves only when asked
        compose.mainClock.autoAdvance = false
        // Both indicators get a 40 dp size from the caller, and the assertions read each one's
        // width through its test tag.
        compose.setContent {
            Column {
                LoadingAnimation(Modifier.size(40.dp))
                TimeoutAnimation(ChatState.New.INSTANCE, Modifier.size(40.dp))
            }
        }
        compose.onNodeWithTag("loadingIndicator").assertWidthIsEqualTo(40.dp)
        compose.onNodeWithTag("timeoutIndicator").assertWidthIsEqualTo(40.dp)
    }
}
