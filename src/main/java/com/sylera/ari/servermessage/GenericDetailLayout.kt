/*
 * Detail-screen UILayout subtype serialized under the name "generic-detail"; each property has a
 * default, so any omitted key decodes to null or an empty list.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("generic-detail")
data class GenericDetailLayout(
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val fields: List<KeyValuePair> = emptyList(),
) : UILayout()
