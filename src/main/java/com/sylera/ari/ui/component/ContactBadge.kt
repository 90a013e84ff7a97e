/*
 * Draws one contact as a rounded pill in the card colour, the avatar followed by the name, with
 * its corners and insets set by the model's size.
 */
package com.sylera.ari.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.model.component.contact.ContactBadgeUiModel

/** A person as a pill: avatar and name, padded and rounded by the badge's size. */
@Composable
fun ContactBadge(model: ContactBadgeUiModel, modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the colour also fills the insets. The start
    // inset reuses the vertical one, so the avatar sits as far from the start edge as from the top
    // and bottom, while the name always ends 12 dp from the end.
    Row(
        modifier = modifier
            .background(AriColors.CardMedium, RoundedCornerShape(model.size.cornerRadius.dp))
            .padding(start = model.size.verticalPadding.dp, end = 12.dp, top = model.size.verticalPadding.dp, bottom = model.size.verticalPadding.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(model.avatarUiModel)
        Text(
            text = model.displayName,
            color = AriColors.GeneralForeground,
            style = AriTypographyTokens.ParagraphRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
