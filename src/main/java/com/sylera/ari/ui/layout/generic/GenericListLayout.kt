/*
 * Draws generic detail and list layouts in Compose from UI models, holding no state of its own.
 * The detail layout stacks an optional title, subtitle and image above its fields in one column.
 * The list layout hands paging, header and items to ListLayout. Both send every field or item
 * through GenericItem, which picks the row composable by the item's kind.
 */
package com.sylera.ari.ui.layout.generic

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.sylera.ari.ui.AriColors as AriColorTokens
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.component.generic.ImageItemRow
import com.sylera.ari.ui.component.generic.ListItemRow
import com.sylera.ari.ui.component.generic.MetricRow
import com.sylera.ari.ui.component.generic.StatusBadgeRow
import com.sylera.ari.ui.component.generic.TextItemRow
import com.sylera.ari.ui.layout.ListLayout
import com.sylera.ari.ui.model.component.generic.GenericItemUiModel
import com.sylera.ari.ui.model.layout.generic.GenericDetailLayoutUiModel
import com.sylera.ari.ui.model.layout.generic.GenericListLayoutUiModel

/**
 * The caller's modifier is applied only to the outer column, not to the pieces inside it.
 */
@Composable
fun GenericDetailLayout(model: GenericDetailLayoutUiModel, modifier: Modifier) {
    // spacedBy puts 12dp between emitted children only, so a skipped title, subtitle or image
    // leaves no extra gap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // A blank title is skipped like null, so "  " draws nothing; the same rule holds for the
        // subtitle below.
        model.title?.takeIf { it.isNotBlank() }?.let { title ->
            Text(
                text = title,
                color = AriColorTokens.GeneralForeground,
                maxLines = 2,
                style = AriTypographyTokens.Heading3,
            )
        }
        model.subtitle?.takeIf { it.isNotBlank() }?.let { subtitle ->
            Text(
                text = subtitle,
                color = AriColorTokens.GeneralMutedForeground,
                maxLines = 2,
                style = AriTypographyTokens.ParagraphRegular,
            )
        }
        // The image is cropped to fill a full-width 160dp box with 8dp rounded corners, and the
        // raw title is its content description, so it is null when the title is null.
        model.image?.let { image ->
            AsyncImage(
                model = image,
                contentDescription = model.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        }
        // Fields are drawn in list order, one row each.
        model.fields.forEach { field ->
            GenericItem(field)
        }
    }
}

/** One field of a detail layout, or item of a list, drawn by the row of its kind. */
@Composable
fun GenericItem(field: GenericItemUiModel) {
    // Each known kind gets its own row, given a full-width modifier.
    when (field) {
        is GenericItemUiModel.ListItem -> ListItemRow(field, Modifier.fillMaxWidth())
        is GenericItemUiModel.TextItem -> TextItemRow(field, Modifier.fillMaxWidth())
        is GenericItemUiModel.Metric -> MetricRow(field, Modifier.fillMaxWidth())
        is GenericItemUiModel.StatusBadge -> StatusBadgeRow(field, Modifier.fillMaxWidth())
        is GenericItemUiModel.ImageItem -> ImageItemRow(field, Modifier.fillMaxWidth())
        // Unknown emits a Spacer with no size, so it draws nothing, though the detail column's
        // 12dp spacing still falls on either side of it.
        GenericItemUiModel.Unknown -> Spacer(Modifier)
    }
}

/**
 * Delegates paging and the header to ListLayout and draws every item with GenericItem,
 * passing the modifier ListLayout supplies.
 */
@Composable
fun GenericListLayout(model: GenericListLayoutUiModel, modifier: Modifier) {
    // Each item is wrapped in a Box carrying ListLayout's per-item modifier, because GenericItem
    // takes no modifier of its own.
    ListLayout(
        headerUiModel = model.headerUiModel,
        items = model.items,
        modifier = modifier,
        nextPageBtnUiModel = model.nextPageBtnUiModel,
    ) { item: GenericItemUiModel, itemModifier: Modifier ->
        Box(itemModifier) { GenericItem(item) }
    }
}
