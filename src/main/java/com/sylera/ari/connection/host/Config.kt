/*
 * Serializable response from the config endpoint, whose url becomes the connection host.
 */
package com.sylera.ari.connection.host

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val name: String,
    val region: String,
    val url: String,
)
