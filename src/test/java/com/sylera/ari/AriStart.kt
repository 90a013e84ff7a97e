package com.sylera.ari

import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.ariserver.AriServer

/**
 * Starts Ari on the glasses, as a person runs it here:
 *
 *     mvn -B test -Dtest=AriStart -Dari.script=my-session.jsonl
 *
 * The Ari server (S2) plays the session script (by default stubs/standin/ariserver/session.jsonl),
 * a message every 1.5 s, printing what the client sends; after each message the client takes, a
 * PNG of the screen goes to target/ari-start/. With the sample script, it checks what the session did.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class AriStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val sample = File("stubs/standin/ariserver/session.jsonl")
    /**
     * Setting ari.script replaces the sample; the checks at the end run only for the sample.
     */
    private val scriptFile = System.getProperty("ari.script")?.let(::File) ?: sample

    @Test
    fun start() = Glasses(compose, AriServer.script(scriptFile)).use { glasses ->
        glasses.server.pause = 1500
        glasses.start()
        var step = 0
        // The whole session gets at most 120 s.
        glasses.until(120) {
            // handedOut counts the messages the client has taken; each new one gets a screenshot.
            if (glasses.server.handedOut > step) {
                step = glasses.server.handedOut
                // One second of looper time lets the screen reflect the message before it is
                // drawn.
                glasses.until(1) { false }
                println("ari-start: step $step, screen in ${glasses.screenshot("ari-start/step-$step.png")}")
            }
            // Ends only once the script has played and no message has been taken since the last
            // screenshot.
            glasses.server.played() && glasses.server.handedOut == step
        }
        glasses.until(1) { false }
        glasses.screenshot("ari-start/end.png")
        if (scriptFile != sample) return@use
        val (headers, offer) = glasses.server.offers.single()
        assertEquals("offer", offer["type"]!!.jsonPrimitive.content)
        assertTrue(headers["authorization"]!!.startsWith("Bearer "))
        val result = glasses.sent("llm-function-call-result").single()["data"]!!.jsonObject
        assertEquals("call-1", result["tool_call_id"]!!.jsonPrimitive.content)
        // The brightness starts at 128 in Glasses, so 199 shows that the session changed it.
        assertEquals(199, Settings.System.getInt(glasses.app.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertTrue(glasses.shows("Quarterly numbers"))
    }
}
