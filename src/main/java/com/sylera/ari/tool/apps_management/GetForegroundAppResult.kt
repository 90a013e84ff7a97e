/*
 * Serializable foreground-app result: a package name plus an optional label.
 */
package com.sylera.ari.tool.apps_management

import kotlinx.serialization.Serializable

@Serializable
data class GetForegroundAppResult(
    val packageName: String,
    val appName: String?,
)
