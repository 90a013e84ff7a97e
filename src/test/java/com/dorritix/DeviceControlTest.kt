/*
 * Exercises the device-control helpers under Robolectric. Each test writes system state through
 * the shared application context or the framework's shadows, then reads it back through one
 * helper. The state written includes settings, system properties, broadcasts and secure settings.
 * Receivers run on the main looper, so tests that depend on broadcasts idle it before asserting.
 * The package-change test also advances the coroutine test scheduler, so the collector takes each
 * emission before the next broadcast.
 */
package com.dorritix

import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.BatteryManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.dorritix.common.AccessibilityServicesManager
import com.dorritix.common.PackageChangesObserver
import com.dorritix.device.Device
import com.dorritix.devicecontrol.controllers.BrightnessController
import com.dorritix.devicecontrol.controllers.VolumeController
import com.dorritix.devicecontrol.monitors.BatteryMonitor
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DeviceControlTest {
    /**
     * The application under the Robolectric runner; its content resolver and system services back
     * every setting and broadcast used below.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun brightnessLevelFollowsTheLinearOrTheGammaCurve() {
        val resolver = context.contentResolver
        // The raw setting is on the 0 to 255 scale, and manual mode selects the linear reading.
        Settings.System.putInt(resolver, "screen_brightness", 128)
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        // On the linear reading a raw 128 gives level 6, and the full 255 below gives the top
        // level 10.
        assertEquals(6, BrightnessController.getDeviceBrightnessLevel(resolver))
        Settings.System.putInt(resolver, "screen_brightness", 255)
        assertEquals(10, BrightnessController.getDeviceBrightnessLevel(resolver))
        // automatic brightness stores the value gamma-encoded
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        Settings.System.putInt(resolver, "screen_brightness", 128)
        // The same raw 128 read on the gamma curve gives 9 instead of 6, so switching the mode
        // alone moves the level.
        assertEquals(9, BrightnessController.getDeviceBrightnessLevel(resolver))
        // the Navigator Z1 is always gamma-encoded, the Navigator 500/520 never
        ShadowBuild.setModel("T21G")
        // With this model set, the level is back to 6 although the mode is still automatic, so the
        // model decides the curve ahead of the mode setting.
        assertEquals(6, BrightnessController.getDeviceBrightnessLevel(resolver))
    }

    @Test
    fun volumeRatioMapsOntoTheStreamRange() {
        val volume = VolumeController(context)
        // The main stream is expected to be STREAM_SYSTEM; the ratio check below uses that
        // stream's own maximum.
        assertEquals(AudioManager.STREAM_SYSTEM, volume.mainStream)
        VolumeController.setStreamVolume(volume.audioManager, 0.5f, volume.mainStream)
        val max = volume.audioManager.getStreamMaxVolume(volume.mainStream)
        // A ratio of 0.5 lands on the rounded half of the maximum; for a maximum of 7,
        // Math.round(3.5f) gives 4.
        assertEquals(Math.round(max * 0.5f), volume.audioManager.getStreamVolume(volume.mainStream))
    }

    @Test
    fun serialNumberComesFromTheFirstSetProperty() {
        ShadowSystemProperties.override("gsm.sn1", "")
        ShadowSystemProperties.override("ril.serialnumber", "")
        ShadowSystemProperties.override("ro.serialno", "A31G-0042")
        // The expected serial is the value of the first of the three properties that holds one.
        assertEquals("A31G-0042", Device.getSerialNumber())
    }

    @Test
    fun batteryMonitorReadsTheBatteryBroadcast() {
        val monitor = BatteryMonitor(context)
        // The monitor's receiver is registered directly for ACTION_BATTERY_CHANGED, so the
        // broadcast below reaches it.
        context.registerReceiver(monitor.batteryReceiver, android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        // Broadcasts are delivered on the main looper; without idling, the monitor's flows would
        // still hold their initial values.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The level is scaled against EXTRA_SCALE: 37 out of 50 gives 74 percent.
        assertEquals(74, monitor.batteryLevel.value)
        assertTrue(monitor.isBatteryCharging.value)
        // A USB plug counts as plugged in.
        assertTrue(monitor._isDevicePluggedIn.value)
        monitor.close()
        monitor.close() // closing twice only logs
    }

    @Test
    fun enabledAccessibilityServicesAreReadFromTheSecureSetting() {
        val resolver = context.contentResolver
        // The manager is given a function that supplies the raw setting string; here that function
        // reads the secure setting through the same resolver the test writes to.
        val manager = AccessibilityServicesManager {
            Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
        }
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a.b/a.b.S:com.sylera.ari/x.Y")
        // The colon-separated list comes back as the stored string, unparsed.
        assertEquals("a.b/a.b.S:com.sylera.ari/x.Y", manager.getEnabledAccessibilityServices())
    }

    @Test
    fun packageChangesAreEmittedAtStartAndOnEachChange() = runTest {
        val observer = PackageChangesObserver(context)
        // Collection runs in a child coroutine and stops after three emissions: one at start plus
        // one for each broadcast in the loop.
        val changes = async { observer.keepListeningToPackageChanges().take(3).toList() }
        // Runs the collector up to its first suspension, so listening has started before any
        // broadcast is sent.
        testScheduler.runCurrent()
        for (action in listOf(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED)) {
            context.sendBroadcast(Intent(action, Uri.parse("package:com.example.app")))
            // Delivers the broadcast on the main looper; the scheduler run that follows lets the
            // collector take the emission before the next action is sent.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            testScheduler.runCurrent()
        }
        // Three items are the start emission plus one each for the added and the removed action.
        assertEquals(3, changes.await().size)
    }
}
