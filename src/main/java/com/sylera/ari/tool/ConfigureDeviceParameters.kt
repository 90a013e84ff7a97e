package com.sylera.ari.tool

import kotlinx.serialization.Serializable

/**
 * Typed parameters for device configuration.
 * All fields are optional and default to null.
 */
@Serializable
data class ConfigureDeviceParameters(
    val flashlight: Boolean? = null,
    val bluetooth: Boolean? = null,
    val tts: Boolean? = null,
    val brightness: Int? = null,
    val volume: Int? = null,
)
