/*
 * Runs whole Ari sessions on Robolectric through the Glasses harness, against an AriServer script
 * that lists one server message per line. Each test first changes the device, the account or the
 * server, then starts the session. It then waits with until for what the screen, the server's
 * recorded offers and the client messages sent must show. The cases go from setup failures and
 * server refusals to how a session ends, how the accessibility service shows the overlay and
 * whether every root Koin definition can be built.
 */
package com.sylera.ari

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.sylera.ari.accessibility.AriAccessibilityService
import com.sylera.ari.accessibility.WearHFMicManager
import com.sylera.ari.accessibility.AriApplicationEnabledSettingSynchronizer
import com.sylera.ari.presentation.AriVM
import com.sylera.ari.visibility.AriOverlayVisibility
import com.sylera.ari.visibility.AriOverlayVisibilityController
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.ariserver.AriServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionTest {
    /**
     * The rule launches no activity itself; the harness is handed the rule and opens the activity
     * when a test asks for it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Script used by most tests: the bot becomes ready, starts speech and sends the same greeting
     * as both its output and its spoken text, so the greeting can appear on screen.
     */
    private val greeting = AriServer.script(
        """{"type":"bot-ready","data":{}}
           {"type":"bot-tts-started","data":{}}
           {"type":"bot-output","data":{"text":"Hello, Ada.","spoken":true}}
           {"type":"bot-tts-text","data":{"text":"Hello, Ada."}}""",
    )

    @Test
    fun withoutADeviceAccountAriSaysTheDeviceIsNotSetUpAndClosesAfterTheCountdown() =
        Glasses(compose, greeting, signedIn = false).use { glasses ->
            glasses.start()
            // With signedIn = false the notice appears first and the session then closes by
            // itself, without the server ever receiving an offer.
            assertTrue(glasses.until { glasses.shows("This device is not set up") })
            assertTrue(glasses.until { glasses.closed() })
            assertTrue(glasses.server.offers.isEmpty())
        }

    @Test
    fun withoutAServerUrlTheHostIsLookedUpAndThePreBufferedAudioFollowsTheOffer() = Glasses(compose, greeting).use { glasses ->
        glasses.accounts.config -= "ARI_SERVER_URL"
        // The bot joins a while after the offer, once the recording made before it has gone out.
        glasses.server.pause = 3000
        glasses.start()
        // Waiting for the first client message also means the offer has gone out, and exactly one
        // offer must have been made.
        assertTrue(glasses.until { glasses.sent("client-message").isNotEmpty() })
        assertEquals(1, glasses.server.offers.size)
        // That first client message must be an input_recording whose audio batch is not empty,
        // which is the audio captured before the bot joined.
        val recording = glasses.sent("client-message").first()["data"]!!.jsonObject
        assertEquals("input_recording", recording["t"]!!.jsonPrimitive.content)
        assertTrue(recording["d"]!!.jsonObject["base64AudioBatch"]!!.jsonArray.isNotEmpty())
    }

    @Test
    @OptIn(KoinInternalApi::class)
    fun everyRootDefinitionOfTheApplicationCanBeCreated() = Glasses(compose, greeting).use { glasses ->
        glasses.start(openActivity = false)
        // The Koin container the started session runs in.
        val koin = GlobalContext.get()
        val root = koin.scopeRegistry.rootScope
        // Koin can index one definition under several keys, so distinct keeps each definition
        // once. Only definitions of the root scope are kept, and AriVM is left out.
        val failed = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == root.scopeQualifier }
            .filter { it.primaryType != AriVM::class }
            .mapNotNull { definition -> runCatching { root.get<Any>(definition.primaryType, definition.qualifier) { parametersOf("tracer") } }.exceptionOrNull()?.let { "$definition: $it" } }
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun aReplacedAppIsEnabledAgainWhileItsOverlayServiceIsOn() = Glasses(compose, greeting).use { glasses ->
        glasses.start(openActivity = false)
        val packages = glasses.app.packageManager
        // Marks Ari's accessibility service as enabled next to another app's service, in the
        // colon-separated form this setting uses.
        Settings.Secure.putString(
            glasses.app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "com.other/.Reader:com.sylera.ari/com.sylera.ari.accessibility.AriAccessibilityService",
        )
        // Delivers the package-replaced broadcast straight to the synchronizer. Because the
        // service is listed as enabled, the app must come out enabled.
        AriApplicationEnabledSettingSynchronizer().onReceive(glasses.app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getApplicationEnabledSetting("com.sylera.ari"))
    }

    @Test
    fun anOfferTheServerRefusesShowsThatAriIsNotAvailable() = Glasses(compose, greeting).use { glasses ->
        glasses.server.offerStatus = 503
        glasses.start()
        assertTrue(glasses.until { glasses.shows("Ari is not available") })
        // The notice appears after a single offer.
        assertEquals(1, glasses.server.offers.size)
    }

    @Test
    fun withoutIceServersNoOfferIsMadeAndAriIsNotAvailable() = Glasses(compose, greeting).use { glasses ->
        glasses.server.servesIce = false
        glasses.start()
        // The ICE request is retried with backoff before the session gives up.
        assertTrue(glasses.until(60) { glasses.shows("Ari is not available") })
        assertTrue(glasses.server.offers.isEmpty())
    }

    @Test
    fun ariHidesWhenTheUserSaysNothingForTheTimeoutAfterTheBotStopped() = Glasses(
        compose,
        AriServer.script(
            """{"type":"bot-ready","data":{}}
               {"type":"bot-tts-started","data":{}}
               {"type":"bot-output","data":{"text":"Anything else?","spoken":true}}
               {"type":"bot-tts-text","data":{"text":"Anything else?"}}
               {"type":"bot-stopped-speaking","data":{}}""",
        ),
    ).use { glasses ->
        Settings.Global.putInt(glasses.app.contentResolver, "arios_ari_timeout", 2)
        glasses.start()
        assertTrue(glasses.until { glasses.shows("Anything else?") })
        assertTrue(glasses.until(10) { glasses.closed() })
    }

    @Test
    fun backEndsTheSessionGivesTheMicrophoneBackAndCloses() = Glasses(compose, greeting).use { glasses ->
        glasses.start()
        assertTrue(glasses.until { glasses.shows("Hello, Ada.") })
        // Back is pressed through the activity's back dispatcher on the activity's thread, as a
        // user press would be.
        glasses.activity.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        assertTrue(glasses.until { glasses.closed() })
        assertTrue(glasses.until { glasses.sent("disconnect-bot").isNotEmpty() })
        // The harness counts microphone releases, and ending the session must cause at least one.
        assertTrue(glasses.until { glasses.wearHF.releases > 0 })
        // Ari's own release broadcast does not hand the microphone back to it
        glasses.until(1) { false }
        assertEquals(WearHFMicManager.MicState.Releasing, GlobalContext.get().get<WearHFMicManager>().micState.value)
    }

    @Test
    fun theAssistKeyShowsAriOverOtherAppsAndEndingTheSessionHidesIt() = Glasses(
        compose,
        AriServer.script(
            """{"type":"bot-ready","data":{}}
               {"type":"llm-function-call","data":{"function_name":"end_session","tool_call_id":"call-2","args":{}}}""",
        ),
    ).use { glasses ->
        glasses.start(openActivity = false)
        // Robolectric creates the service. onServiceConnected and onKeyEvent are protected on
        // AccessibilityService, so the test calls them by reflection.
        val service = Robolectric.setupService(AriAccessibilityService::class.java)
        AriAccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        // The overlay controller is read from the service's own Koin scope.
        val overlay = service.scope.get<AriOverlayVisibilityController>()
        AriAccessibilityService::class.java.getDeclaredMethod("onKeyEvent", KeyEvent::class.java)
            .apply { isAccessible = true }.invoke(service, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ASSIST))
        // Releasing the assist key shows the overlay at once, before any offer has reached the
        // server.
        assertEquals(AriOverlayVisibility.Visible.INSTANCE, overlay.state.value)
        assertTrue(glasses.until { glasses.server.offers.isNotEmpty() })
        // The script's end_session function call must both hide the overlay and send
        // disconnect-bot.
        assertTrue(glasses.until { overlay.state.value == AriOverlayVisibility.Hidden.INSTANCE && glasses.sent("disconnect-bot").isNotEmpty() })
        // The service is destroyed by hand because Robolectric only set it up.
        service.onDestroy()
    }
}
