/*
 * Holds a name and phone string, serializable with kotlinx.serialization.
 */
package com.sylera.ari.tool.calling

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val name: String,
    val phone: String,
)
