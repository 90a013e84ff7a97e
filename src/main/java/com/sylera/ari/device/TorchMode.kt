package com.sylera.ari.device

import android.hardware.camera2.CameraCharacteristics
import com.diamondedge.logging.KmLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * The torch state of the camera that has a flash, each time it changes, for the callback flow of
 * [provider]: a torch callback is registered while the flow is collected.
 */
fun torchModeChanges(provider: FlashlightStateProvider): suspend ProducerScope<Boolean>.() -> Unit = {
    val cameraManager = provider.cameraManager
    val cameraId = cameraManager.cameraIdList.firstOrNull {
        // Only a camera whose flash-available characteristic is true is used, taking the first in
        // the id list.
        cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
    }
    if (cameraId == null) {
        // With no flash camera, the flow completes at once and emits no value.
        close()
    } else {
        // trySend never suspends the camera callback. A value that cannot be buffered is dropped.
        val callback = CameraTorchModeChangedCallback(cameraId) { trySend(it) }
        cameraManager.registerTorchCallback(callback, null)
        // The callback is unregistered when collection stops, so it never outlives the collector.
        awaitClose { cameraManager.unregisterTorchCallback(callback) }
    }
}

/** Logs a failure of the torch state; the state keeps its last value. */
fun torchModeErrors(log: KmLog): suspend FlowCollector<Boolean>.(Throwable) -> Unit = { cause ->
    log.w(cause) { "Failed to follow the flashlight" }
}

/** [flow] with its failures handled by [handler], for Java, where `catch` is a keyword. */
fun <T> caught(flow: Flow<T>, handler: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = flow.catch(handler)
