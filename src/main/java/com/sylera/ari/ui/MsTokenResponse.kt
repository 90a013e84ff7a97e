/*
 * Holds the access token and its lifetime in seconds, decoded from the token endpoint's snake_case
 * JSON.
 */
package com.sylera.ari.ui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class MsTokenResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("expires_in") val expiresIn: Long,
)
