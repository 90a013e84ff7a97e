package com.sylera.ari.ui.model.component.avatar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * imageUrl and placeholderIcon are both nullable, while initials is always required, so every
 * avatar has text to show.
 */
data class AvatarUiModel(
    val imageUrl: String?,
    val initials: String,
    val backgroundColor: Color,
    val size: AvatarSize,
    val avatarShape: AvatarShape,
    val statusIndicator: StatusIndicatorUIModel?,
    val placeholderIcon: ImageVector?,
)
