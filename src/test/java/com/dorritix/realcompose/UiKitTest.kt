/*
 * Renders the UI kit's composables in a ComponentActivity under Robolectric native graphics. It
 * checks what they show through the Compose test rule and, for the status bar, through Android
 * views found by id. The status bar reads its state from a composition local, so the test provides
 * a fixed SystemStatusUiState instead of live view models. One test also writes the drawn screen
 * to a PNG under target/screenshots.
 */
package com.dorritix.realcompose

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorritix.realcompose.guard.PermissionsGuard
import com.dorritix.realcompose.screen.InfoScreen
import com.dorritix.statusbar.SystemStatusUiState
import com.dorritix.statusbar.battery.BatteryState
import com.dorritix.statusbar.bluetooth.BluetoothState
import com.dorritix.statusbar.compose.LocalSystemStatusUiState
import com.dorritix.statusbar.compose.SystemStatusView
import com.dorritix.statusbar.network.ConnectionType
import com.dorritix.statusbar.network.NetworkState
import com.dorritix.statusbar.time.TimeState
import com.sylera.ari.saveAsPng
import com.sylera.ari.R
import java.util.Locale
import kotlin.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes views draw real pixels, which the PNG written by save needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UiKitTest {
    /**
     * The rule launches a ComponentActivity for each test; setContent places the composables in
     * it.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun statusBarAndInfoScreenDrawTheirTexts() {
        // A fixed state: 64 percent while charging, with fixed time, Wi-Fi and Bluetooth values.
        val status = SystemStatusUiState(
            BatteryState(64, true),
            TimeState(Instant.parse("2026-12-12T13:05:00Z"), true, Locale.US),
            NetworkState(true, false, true, 2, ConnectionType.WIFI),
            BluetoothState(false, false, true),
        )
        compose.setContent {
            // The status view takes its state from LocalSystemStatusUiState, so providing it here
            // supplies every value shown.
            CompositionLocalProvider(LocalSystemStatusUiState provides status) {
                Box(Modifier.fillMaxSize().background(Color.Black)) {
                    InfoScreen(Icons.Filled.Info, "No internet", "Ari needs a connection", Color.White, Color.LightGray)
                    SystemStatusView(color = Color.White)
                }
            }
        }
        compose.onNodeWithText("No internet").assertIsDisplayed()
        // The time and battery texts are TextViews, so they are found by id on the decor view
        // rather than through semantics.
        val root: View = compose.activity.window.decorView
        // The expected time comes from the state's own formatting, so the test needs no literal
        // time string.
        assertEquals(status.timeState.formattedTimeString, root.requireViewById<TextView>(R.id.libs_status_bar_time).text)
        // The percentage is shown as the number followed by a percent sign.
        assertEquals("64%", root.requireViewById<TextView>(R.id.libs_status_bar_battery_percentage).text)
        // Writes the drawn decor view through the saveAsPng extension.
        save(root, "ui-kit-status-bar.png")
    }

    @Test
    fun autoScrollTextKeepsTheEndOfALongText() {
        compose.setContent {
            // At 120 dp wide and 20 sp, the twelve words need several lines.
            AutoScrollText(
                text = "one two three four five six seven eight nine ten eleven twelve",
                heightSpec = AutoScrollTextHeightSpec.Lines(),
                modifier = Modifier.width(120.dp),
                textSize = 20.sp,
                lineHeight = 24.sp,
            )
        }
        compose.onNodeWithText("twelve", substring = true).assertIsDisplayed()
        // No node contains the opening words, so the shown text has dropped its start while its
        // end is still displayed.
        compose.onAllNodesWithText("one two", substring = true).assertCountEquals(0)
    }

    @Test
    fun permissionsGuardOffersItsButtonUntilThePermissionsAreGranted() {
        compose.setContent {
            // The guard composes its content only when RECORD_AUDIO is granted; until then it
            // shows its button instead.
            PermissionsGuard(listOf(Manifest.permission.RECORD_AUDIO)) { Text("Ari") }
        }
        compose.onNodeWithText("GRANT PERMISSIONS").assertIsDisplayed()
        compose.onAllNodesWithText("Ari").assertCountEquals(0)
        // once granted in the settings, pressing the button asks again and shows the content
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithText("GRANT PERMISSIONS").performClick()
        // After the click the content is composed in place of the button.
        compose.onNodeWithText("Ari").assertIsDisplayed()
    }

    /**
     * The path is relative to the working directory the tests run in.
     */
    private fun save(view: View, name: String) = view.saveAsPng("target/screenshots/$name")
}
