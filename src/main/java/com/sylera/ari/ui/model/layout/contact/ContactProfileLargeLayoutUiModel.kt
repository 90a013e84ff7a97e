/*
 * Carries the data for a large contact profile layout; unlike the card model, its logo is a Coil
 * ImageRequest rather than a drawable id.
 */
package com.sylera.ari.ui.model.layout.contact

import coil3.request.ImageRequest
import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import com.sylera.ari.ui.model.component.contact.ContactProfileItem
import kotlinx.collections.immutable.ImmutableList

/**
 * Title and source logo may be null, and details stay read-only because they are an ImmutableList.
 */
data class ContactProfileLargeLayoutUiModel(
    val avatarUiModel: AvatarUiModel,
    val sourceLogo: ImageRequest?,
    val displayName: String,
    val title: String?,
    val details: ImmutableList<ContactProfileItem>
) : LayoutUiModel()
