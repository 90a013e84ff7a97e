/*
 * Models a contact-list screen: an optional header, one page of contacts with typed detail pairs,
 * and flags for neighbouring pages.
 */
package com.sylera.ari.servermessage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses "contact-list" as this class's serial name, for example as the
 * discriminator when decoding it polymorphically.
 */
@Serializable
@SerialName("contact-list")
data class ContactListLayout(
  val header: Header? = null,
  val items: List<ContactItem> = emptyList(),
  val hasPreviousPage: Boolean = false,
  val hasNextPage: Boolean = false,
) : UILayout() {

  @Serializable
  data class Header(
    @SerialName("logoUrl")
    val sourceLogoUrl: String? = null,
    val title: String,
  )

  /**
   * Only id and displayName lack defaults, so an item missing either fails to decode; the JSON key
   * "logoUrl" fills sourceLogoUrl.
   */
  @Serializable
  data class ContactItem(
    val id: String,
    val displayName: String,
    val imageUrl: String? = null,
    val status: String? = null,
    @SerialName("logoUrl")
    val sourceLogoUrl: String? = null,
    val details: List<Detail> = emptyList(),
  ) {
    @Serializable
    data class Detail(
      val type: String,
      val value: String,
    )
  }
}
