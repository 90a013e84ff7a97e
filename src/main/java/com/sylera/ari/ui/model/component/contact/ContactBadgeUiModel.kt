/*
 * Pairs an avatar model with a display name and a badge size for one contact.
 */
package com.sylera.ari.ui.model.component.contact

import com.sylera.ari.ui.model.component.avatar.AvatarUiModel

data class ContactBadgeUiModel(
    val avatarUiModel: AvatarUiModel,
    val displayName: String,
    val size: ContactBadgeSize
)
