package com.sylera.ari.connection

import com.sylera.ari.apptools.catalogue.AriToolProviderDeclaration
import com.sylera.ari.device.DeviceStatus

/**
 * The parameters for a connection to Ari.
 */
data class AriConnectionParams(
    val systemLanguage: String,
    val isSilentMode: Boolean,
    val deviceStatus: DeviceStatus?,
    val appTools: List<AriToolProviderDeclaration>,
    val authToken: String,
    val tokenType: TokenType,
)
