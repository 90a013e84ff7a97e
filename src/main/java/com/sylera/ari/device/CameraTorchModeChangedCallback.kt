package com.sylera.ari.device

import android.hardware.camera2.CameraManager

/**
 * A [TorchCallback] that listens for torch mode changes for a specific camera id [cameraId].
 * When the torch mode changes, it invokes the [onTorchModeChanged] lambda with the new state (true if on, false if off).
 */
class CameraTorchModeChangedCallback(
    val cameraId: String,
    private val onTorchModeChanged: (Boolean) -> Unit
) : CameraManager.TorchCallback() {
    /**
     * The camera manager reports changes for every camera, so ids other than cameraId are ignored.
     */
    override fun onTorchModeChanged(id: String, enabled: Boolean) {
        if (cameraId == id) onTorchModeChanged(enabled)
    }
}
