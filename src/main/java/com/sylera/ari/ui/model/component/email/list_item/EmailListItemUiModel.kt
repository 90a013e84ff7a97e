/*
 * Values for one email row: sender avatar and name, subject, an Instant timestamp with no time
 * zone, and a read state.
 */
package com.sylera.ari.ui.model.component.email.list_item

import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import java.time.Instant

data class EmailListItemUiModel(
    val avatarUiModel: AvatarUiModel,
    val displayName: String,
    val subject: String,
    val dateTime: Instant,
    val readState: EmailListItemReadState
)
