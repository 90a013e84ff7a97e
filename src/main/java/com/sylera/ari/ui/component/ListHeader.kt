/*
 * Lays out a list's heading row: an optional logo loaded by Coil, then the title in heading style,
 * 12 dp apart and centred vertically.
 */
package com.sylera.ari.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.model.component.ListHeaderUiModel

/** The heading of a list: the source's logo and the title. */
@Composable
fun ListHeader(model: ListHeaderUiModel, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A logo whose request data is Coil's NullRequestData is left out entirely, so the title
        // starts at the row's edge rather than after an empty 28 dp slot.
        if (model.logo.data != coil3.request.NullRequestData) {
            AsyncImage(model = model.logo, contentDescription = null, modifier = Modifier.size(28.dp))
        }
        // Long titles stay on one line and end in an ellipsis.
        Text(
            text = model.title,
            color = AriColors.GeneralForeground,
            style = AriTypographyTokens.Heading4,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
