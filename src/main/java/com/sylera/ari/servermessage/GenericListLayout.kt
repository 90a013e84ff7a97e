package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as "generic-list"; missing items decode as empty, and hasNextPage defaults to false
 * when absent.
 */
@Serializable
@SerialName("generic-list")
data class GenericListLayout(
    val title: String? = null,
    val subtitle: String? = null,
    val items: List<GenericListItem> = emptyList(),
    val hasNextPage: Boolean = false,
) : UILayout()
