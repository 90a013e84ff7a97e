/*
 * Immutable values describing one avatar; photo may be null, and statusIndicator and vector
 * default to null when omitted.
 */
package com.sylera.ari.ui.model.component.avatar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class AvatarUiModel(
    val photo: String?,
    val firstname: String,
    val backgroundColor: Color,
    val size: AvatarSize,
    val shape: AvatarShape,
    val statusIndicator: StatusIndicatorUIModel? = null,
    val vector: ImageVector? = null,
)
