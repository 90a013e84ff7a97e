/*
 * Serializable argument description with a name, a type and optional allowed values; values is
 * never encoded while it still holds its null default.
 */
package com.sylera.ari.sdk.declaration

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
class ArgSurrogate(
    val name : String,
    val type : String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val values : List<String>? = null,
    val required : Boolean = false,
    val description : String = "",
)
