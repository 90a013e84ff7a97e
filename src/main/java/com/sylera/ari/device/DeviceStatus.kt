/*
 * Serializable snapshot of device state; every field defaults to null, so a partial status can be
 * built.
 */
package com.sylera.ari.device

import kotlinx.serialization.Serializable

@Serializable
data class DeviceStatus(
    val battery: Int? = null,
    val flashlight: Boolean? = null,
    val bluetooth: Boolean? = null,
    val tts: Boolean? = null,
    val brightness: Int? = null,
    val volume: Int? = null,
    val availableApps: AppList? = null
)
