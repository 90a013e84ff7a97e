/*
 * Carries the data for a contact card layout as one immutable value that plugs into the
 * LayoutUiModel hierarchy.
 */
package com.sylera.ari.ui.model.layout.contact

import androidx.annotation.DrawableRes
import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.component.contact.ContactProfileItem
import kotlinx.collections.immutable.ImmutableList

data class ContactCardLayoutUiModel(
    val avatarUiModel: AvatarUiModel,
    val name: String,
    val jobTitle: String?,
    @DrawableRes
    val sourceLogoRes: Int?,
    val details: ImmutableList<ContactProfileItem>
) : LayoutUiModel()
