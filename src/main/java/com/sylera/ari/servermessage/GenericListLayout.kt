/*
 * List UILayout subtype serialized as "generic-list"; omitted keys decode to defaults, so items is
 * empty and hasNextPage false when absent.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("generic-list")
data class GenericListLayout(
    @JvmField val title: String? = null,
    val subtitle: String? = null,
    @JvmField val items: List<GenericListItem> = emptyList(),
    @JvmField val hasNextPage: Boolean = false,
) : UILayout()
