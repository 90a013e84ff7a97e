/*
 * Serializable launch_app argument, holding a package name or an app's visible label.
 */
package com.sylera.ari.tool.apps_management

import kotlinx.serialization.Serializable

@Serializable
data class LaunchAppArgs(
    val packageName: String,
)
