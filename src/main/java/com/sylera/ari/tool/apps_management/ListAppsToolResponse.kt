package com.sylera.ari.tool.apps_management

import kotlinx.serialization.Serializable

/**
 * Serialized response wrapping the list of apps.
 */
@Serializable
data class ListAppsToolResponse(
    val apps: List<AppInfo>,
)

/** An app as the model reads it: "Label (packageName=pkg)". */
typealias AppInfo = String
