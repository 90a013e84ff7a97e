/*
 * Serializable arguments for close_app: a package name, "all" or "foreground".
 */
package com.sylera.ari.tool.apps_management

import kotlinx.serialization.Serializable

@Serializable
data class CloseAppArgs(val packageName: String)
