/*
 * Builds one DeviceStatus snapshot by reading, in turn, the battery monitor, the flashlight
 * provider, the system Bluetooth adapter, the stored silent-mode preference, the screen
 * brightness, the volume controller's audio stream and the available-apps provider. The battery,
 * Bluetooth and volume reads are each wrapped so that an exception is logged and that field
 * becomes null instead of failing the whole snapshot. The other reads are not guarded. Nothing is
 * cached, so each call reads current values.
 */
package com.sylera.ari.device

import android.bluetooth.BluetoothAdapter
import android.content.Context

import com.sylera.ari.storage.AriSettingsStorage
import com.diamondedge.logging.logging
import com.dorritix.devicecontrol.controllers.BrightnessController
import com.dorritix.devicecontrol.controllers.VolumeController
import com.dorritix.devicecontrol.monitors.BatteryMonitor

/**
 * Collects and packages device status from all managers/controllers.
 * Aggregates data from battery monitor, settings storage, and hardware controllers.
 */
class DeviceStatusCollector(
    private val context: Context,
    private val batteryMonitor: BatteryMonitor,
    private val settingsStorage: AriSettingsStorage,
    private val volumeController: VolumeController,
    private val availableAppsProvider: AvailableAppsProvider,
    private val flashlightStateProvider: FlashlightStateProvider,
) {
    companion object {
        private val log = logging("DeviceStatusCollector")
    }

    /**
     * Collects all device status fields from managers and controllers.
     *
     * @return DeviceStatus with all collected fields
     */
    suspend fun collectDeviceStatus(): DeviceStatus {
        val batteryPercentage = try {
            // A negative reading such as -1 becomes null, so an unknown level is reported as
            // absent rather than negative; toInt truncates any fraction.
            batteryMonitor.batteryLevel.value.toInt().takeIf { it >= 0 }
        } catch (e: Exception) {
            log.w(e) { "Failed to get battery level" }
            null
        }

        val flashState = flashlightStateProvider.isFlashlightOn.value

        val bluetoothEnabled = try {
            // On a device with no Bluetooth adapter, getDefaultAdapter returns null, so this field
            // is null there as well as on an exception.
            BluetoothAdapter.getDefaultAdapter()?.isEnabled
        } catch (e: Exception) {
            log.w(e) { "Failed to get bluetooth state" }
            null
        }

        // The value is the inverse of the silent_mode preference; when the key is absent it
        // defaults to false, so sound counts as enabled.
        val soundEnabled = (settingsStorage.prefs.getBoolean("silent_mode", false)).not()

        val brightnessPercentage = BrightnessController.getDeviceBrightnessLevel(context.contentResolver)

        val volumePercentage = try {
            val audioManager = volumeController.audioManager
            val stream = volumeController.mainStream
            val streamVolume = audioManager.getStreamVolume(stream)
            val streamMaxVolume = audioManager.getStreamMaxVolume(stream)
            // The minimum is made a Float so the division below is fractional. For example, stream
            // min 0, max 15 and volume 9 give 0.6, which a controller range of 0..100 maps to 60.
            val streamMinVolume = audioManager.getStreamMinVolume(stream).toFloat()
            // Stream volume as a 0..1 fraction, mapped onto the controller's level range
            val currentLevel = ((streamVolume - streamMinVolume) / (streamMaxVolume - streamMinVolume)).coerceIn(0f, 1f)
            (volumeController.minLevel + currentLevel * (volumeController.maxLevel - volumeController.minLevel)).toInt()
        } catch (e: Exception) {
            log.w(e) { "Failed to get volume level" }
            null
        }

        val availableApps = availableAppsProvider.getAvailableApps()

        val deviceStatus = DeviceStatus(
            battery = batteryPercentage,
            flashlight = flashState,
            bluetooth = bluetoothEnabled,
            tts = soundEnabled,
            brightness = brightnessPercentage,
            volume = volumePercentage,
            availableApps = availableApps
        )

        // The complete status is logged at debug level before it is returned.
        log.d{"$deviceStatus"}

        return deviceStatus
    }
}
