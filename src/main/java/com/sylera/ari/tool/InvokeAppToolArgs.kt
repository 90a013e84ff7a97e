package com.sylera.ari.tool

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Typed parameters for invoking a tool of another app.
 * - [packageName] maps to the `package` key in JSON.
 * - [args] uses raw [JsonObject] since each target tool has a different schema.
 */
@Serializable
data class InvokeAppToolArgs(
    @SerialName("package") val packageName: String,
    val tool: String,
    val args: JsonObject = JsonObject(emptyMap()),
)
