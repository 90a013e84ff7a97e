/*
 * Draws the kinds of generic item as rows: list entry, label and value, metric, status and image.
 * The badges of list entries and status rows share one private Badge and one fixed palette.
 * badgeColor maps a badge's colour model onto that palette, MetricRow picks a palette colour per
 * trend, and StatusBadgeRow picks one per status. None of these when expressions has an else
 * branch, so a new case needs its colour added here.
 */
package com.sylera.ari.ui.component.generic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.model.component.generic.BadgeColorUiModel
import com.sylera.ari.ui.model.component.generic.BadgeStatusUiModel
import com.sylera.ari.ui.model.component.generic.GenericItemUiModel
import com.sylera.ari.ui.model.component.generic.TrendUiModel

/** A list entry: title, an optional subtitle below it, and an optional coloured badge at the end. */
@Composable
fun ListItemRow(item: GenericItemUiModel.ListItem, modifier: Modifier = Modifier) {
    // The card background goes on before the padding, so the 12 dp inset is filled with the card
    // colour inside its rounded corners.
    Row(
        modifier = modifier.background(AriColors.CardMedium, RoundedCornerShape(12.dp)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all the width the badge leaves, so long titles ellipsize
        // rather than pushing the badge off the row.
        Column(Modifier.weight(1f)) {
            Text(item.title, color = AriColors.GeneralForeground, style = AriTypographyTokens.ParagraphBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            item.subtitle?.let {
                Text(it, color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphRegular, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        item.badge?.let { Badge(it.text, badgeColor(it.color)) }
    }
}

/** A label and its value on one line. */
@Composable
fun TextItemRow(item: GenericItemUiModel.TextItem, modifier: Modifier = Modifier) {
    // Only the value is weighted, so the label keeps its full width and the value takes the rest,
    // wrapping onto more lines as needed.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(item.label, color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphRegular)
        Text(item.value, color = AriColors.GeneralForeground, style = AriTypographyTokens.ParagraphMedium, modifier = Modifier.weight(1f))
    }
}

/** A figure: its label, its value large, and the way it trends. */
@Composable
fun MetricRow(item: GenericItemUiModel.Metric, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weighted label pushes the value and the trend mark to the end of the row.
        Text(item.label, color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphRegular, modifier = Modifier.weight(1f))
        Text(item.value, color = AriColors.GeneralForeground, style = AriTypographyTokens.Heading4)
        item.trend?.let {
            // Up becomes a green ▲, Down a red ▼ and Flat a grey ▶; with no trend, nothing follows
            // the value.
            val (mark, color) = when (it) {
                TrendUiModel.Up -> "▲" to GREEN
                TrendUiModel.Down -> "▼" to RED
                TrendUiModel.Flat -> "▶" to GRAY
            }
            Text(mark, color = color, style = AriTypographyTokens.ParagraphRegular)
        }
    }
}

/** A label with a badge saying its status in the status's colour. */
@Composable
fun StatusBadgeRow(item: GenericItemUiModel.StatusBadge, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(item.label, color = AriColors.GeneralForeground, style = AriTypographyTokens.ParagraphRegular, modifier = Modifier.weight(1f))
        val color = when (item.status) {
            BadgeStatusUiModel.Success -> GREEN
            BadgeStatusUiModel.Warning -> YELLOW
            BadgeStatusUiModel.Error -> RED
            BadgeStatusUiModel.Info -> BLUE
            BadgeStatusUiModel.Neutral -> GRAY
        }
        // The badge text is the status constant's name as written, for example Warning, not a
        // localised label.
        Badge(item.status.name, color)
    }
}

/** A picture across the width, with its caption below. */
@Composable
fun ImageItemRow(item: GenericItemUiModel.ImageItem, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Crop fills the full-width 120 dp box and trims whatever overflows, and the clip rounds
        // that box's corners. The caption doubles as the image's content description, which is
        // null when there is no caption.
        AsyncImage(
            model = item.url,
            contentDescription = item.caption,
            modifier = Modifier.fillMaxWidth().height(120.dp).clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        item.caption?.let { Text(it, color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphMiniRegular) }
    }
}

@Composable
private fun Badge(text: String, color: Color) {
    // White text on the given colour, with the colour filling the 8 dp by 2 dp inset because
    // background precedes padding.
    Text(
        text = text,
        color = Color.White,
        style = AriTypographyTokens.ParagraphMiniBold,
        modifier = Modifier.background(color, RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

/**
 * Fixed colours shared by the badges and trend marks, kept apart from the AriColors theme values.
 */
private val GREEN = Color(0xFF2E7D32)
private val YELLOW = Color(0xFFB26A00)
private val RED = Color(0xFFC62828)
private val BLUE = Color(0xFF1565C0)
private val GRAY = Color(0xFF616161)

private fun badgeColor(color: BadgeColorUiModel) = when (color) {
    BadgeColorUiModel.Blue -> BLUE
    BadgeColorUiModel.Red -> RED
    BadgeColorUiModel.Green -> GREEN
    BadgeColorUiModel.Gray -> GRAY
}
