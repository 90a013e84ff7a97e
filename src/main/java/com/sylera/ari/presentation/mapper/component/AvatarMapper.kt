/*
 * Turns an image URL and a display name into an avatar UI model, deriving its initials and
 * background colour from the name alone, so equal names always get equal initials and colour.
 */
package com.sylera.ari.presentation.mapper.component

import androidx.compose.ui.graphics.Color
import com.sylera.ari.ui.model.component.avatar.AvatarShape
import com.sylera.ari.ui.model.component.avatar.AvatarSize
import com.sylera.ari.ui.model.component.avatar.AvatarUiModel
import com.sylera.ari.ui.model.component.avatar.StatusIndicatorUIModel
import kotlin.math.abs

class AvatarMapper {
    fun map(
        imageUrl: String?,
        name: String,
        size: AvatarSize,
        shape: AvatarShape = AvatarShape.Round,
        status: StatusIndicatorUIModel? = null,
    ): AvatarUiModel {
        return AvatarUiModel(
            photo = imageUrl,
            firstname = getInitials(name),
            backgroundColor = getConsistentColor(name),
            size = size,
            shape = shape,
            statusIndicator = status,
        )
    }

    private fun getInitials(fullName: String): String {
        if (fullName.isBlank()) return ""
        val words = fullName.uppercase()
            .split(" ", "-")
            .map { it.filter(Char::isLetterOrDigit) }
            .filter(String::isNotBlank)

        // Words come from splitting on spaces and hyphens, keeping only letters and digits:
        // "Mary-Jane Smith" gives MARY, JANE, SMITH and so "MS"; "anne" gives "AN"; a name of only
        // punctuation, such as "!!", keeps no words and returns its first two raw characters.
        return when (words.size) {
            0 -> fullName.take(2)
            1 -> words.first().take(2)
            else -> words.first().take(1) + words.last().take(1)
        }
    }

    private fun getConsistentColor(name: String): Color {
        // A base-37 hash of the character codes; Int overflow wraps and can turn it negative, so
        // abs is applied after % 360 to keep the hue in 0..359 (for example, "A" hashes to 65 and
        // gives hue 65).
        val colorSeed = name.fold(0) { acc, char -> 37 * acc + char.code }
        val hue = abs(colorSeed % 360).toFloat()

        val saturation = 0.5f
        val luminance = 0.4f

        return Color.hsl(hue, saturation, luminance)
    }
}
