/*
 * Shows an email's subject as a heading whose line limit and bottom padding both come from the
 * model's expand state.
 */
package com.sylera.ari.ui.component.email.header

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.model.component.email.header.EmailHeaderUiModel

/** The subject of an email: one line while collapsed, all of it when expanded. */
@Composable
fun EmailHeader(model: EmailHeaderUiModel, modifier: Modifier = Modifier) {
    // Text past the expand state's line count is cut with an ellipsis, and the padding adds space
    // below the text, outside it.
    Text(
        text = model.subject,
        modifier = modifier.padding(bottom = model.expandState.paddingBottom.dp),
        color = AriColors.GeneralForeground,
        style = AriTypographyTokens.Heading4,
        maxLines = model.expandState.maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
