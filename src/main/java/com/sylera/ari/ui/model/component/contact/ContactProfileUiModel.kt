/*
 * Contact profile state: an avatar, a name, a read-only list of detail items and a flag for
 * whether the profile is expanded.
 */
package com.sylera.ari.ui.model.component.contact

import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import kotlinx.collections.immutable.ImmutableList

data class ContactProfileUiModel(
    val avatarUiModel: AvatarUiModel,
    val displayName: String,
    val details: ImmutableList<ContactProfileItem>,
    val expanded: Boolean
)
