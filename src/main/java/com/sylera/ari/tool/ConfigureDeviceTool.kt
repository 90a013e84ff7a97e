/*
 * Applies each setting present in the arguments, in this order: flashlight, Bluetooth, spoken
 * replies, brightness, then volume. A failing step throws from run, so the settings before it stay
 * applied and the ones after it are skipped. When run returns, it always returns ToolSuccess.
 */
package com.sylera.ari.tool

import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.provider.Settings
import com.diamondedge.logging.logging
import com.dorritix.devicecontrol.controllers.BrightnessController
import com.dorritix.devicecontrol.controllers.VolumeController
import com.sylera.ari.storage.AriSettingsStorage
import kotlin.math.roundToInt

/**
 * Changes device settings the model is asked for: flashlight, Bluetooth, spoken replies (tts; off
 * is Ari's silent mode), brightness (level 1 to 10) and volume (0 to 100 %). Settings left out
 * stay as they are.
 */
class ConfigureDeviceTool(
    private val appContext: Context,
    private val settingsStorage: AriSettingsStorage,
    private val volumeController: VolumeController,
) : Tool<ConfigureDeviceParameters, ToolSuccess> {
    override val name = "configure_device"
    override val deserializationStrategy = ConfigureDeviceParameters.serializer()
    override val serializationStrategy = ToolSuccess.serializer()

    override suspend fun run(args: ConfigureDeviceParameters): ToolSuccess {
        log.i { "Configuring device: $args" }
        args.flashlight?.let(::setFlashlight)
        args.bluetooth?.let(::setBluetooth)
        // Spoken replies are stored inverted: tts true writes silent_mode false. apply() saves in
        // the background, so run does not wait for the write.
        args.tts?.let { settingsStorage.prefs.edit().putBoolean("silent_mode", !it).apply() }
        args.brightness?.let(::setBrightness)
        args.volume?.let {
            // The range is checked before anything is written, so 150 throws
            // IllegalArgumentException and leaves the volume unchanged.
            require(it in 0..100) { "volume must be 0 to 100, and it is $it" }
            // The percentage becomes a fraction of the stream's range: 50 becomes 0.5f.
            VolumeController.setStreamVolume(volumeController.audioManager, it / 100f, volumeController.mainStream)
        }
        return ToolSuccess
    }

    private fun setFlashlight(on: Boolean) {
        val cameraManager = appContext.getSystemService(CameraManager::class.java)!!
        // Uses the first camera that reports a flash; a missing characteristic reads as null,
        // which counts as no flash.
        val camera = cameraManager.cameraIdList.firstOrNull {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: error("This device has no flashlight")
        cameraManager.setTorchMode(camera, on)
    }

    @Suppress("DEPRECATION")
    private fun setBluetooth(on: Boolean) {
        val adapter = appContext.getSystemService(BluetoothManager::class.java)?.adapter
            ?: error("This device has no Bluetooth")
        if (on) adapter.enable() else adapter.disable()
    }

    /** Sets the level 1 to 10 that BrightnessController reports, gamma-encoded where the device stores it so. */
    private fun setBrightness(level: Int) {
        require(level in 1..10) { "brightness must be a level from 1 to 10, and it is $level" }
        val resolver = appContext.contentResolver
        // Switches to manual mode first, so that automatic brightness does not override the value
        // written next.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        val value = if (BrightnessController.isGammaBrightnessEnabled(resolver)) BrightnessController.levelToGammaBrightness(level)
            else ((level - 1) / 9f * 254).roundToInt() + 1
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value)
    }

    private companion object {
        val log = logging()
    }
}
