/*
 * Draws the three contact layouts: a card for one contact, a paged list of contacts, and a large
 * profile of one contact. All three build on the same private pieces. NameAndTitle shows a name
 * with an optional title below it, and ContactDetails shows one icon-and-text row per detail, so a
 * new detail type only needs its icon in ContactDetails. The list wraps each contact in a
 * ContactProfile card that shows details only when the contact is expanded, while the large
 * profile places its parts with ConstraintLayout.
 */
package com.sylera.ari.ui.layout.contact

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.sylera.ari.ui.AriColors
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.component.Avatar
import com.sylera.ari.ui.component.Button
import com.sylera.ari.ui.component.ListHeader
import com.sylera.ari.ui.component.topStartToParent
import com.sylera.ari.ui.model.component.contact.ContactProfileItem
import com.sylera.ari.ui.model.component.contact.ContactProfileItemType
import com.sylera.ari.ui.model.component.contact.ContactProfileUiModel
import com.sylera.ari.ui.model.layout.contact.ContactCardLayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactProfileLargeLayoutUiModel
import com.sylera.ari.ui.model.layout.contact.ContactProfileListLayoutUiModel
import kotlinx.collections.immutable.ImmutableList

/** One contact's card: avatar, name and job title, the logo of its address book, then its details. */
@Composable
fun ContactCardLayout(model: ContactCardLayoutUiModel, modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(18.dp)) {
        // The weighted name column takes the width the avatar and logo leave, which pushes the
        // logo to the end and lets long names ellipsize.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Avatar(model.avatarUiModel)
            NameAndTitle(model.name, model.jobTitle, Modifier.weight(1f))
            // The logo here is a drawable resource; without one, the row ends at the name.
            model.sourceLogoRes?.let { Image(painterResource(it), contentDescription = null, modifier = Modifier.size(28.dp)) }
        }
        ContactDetails(model.details)
    }
}

/** Several contacts, each a row; the expanded one shows its details. */
@Composable
fun ContactProfileList(model: ContactProfileListLayoutUiModel, modifier: Modifier) {
    // Every contact in the model is shown, and each page button appears only when its model is
    // non-null.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        ListHeader(model.headerUiModel, Modifier.fillMaxWidth())
        model.items.forEach { ContactProfile(it, Modifier.fillMaxWidth()) }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            model.prevPageBtnUiModel?.let { Button(it) }
            model.nextPageBtnUiModel?.let { Button(it) }
        }
    }
}

/** The one contact found, large: avatar, name and title, the source's logo beside, details below. */
@Composable
fun ContactProfileLarge(model: ContactProfileLargeLayoutUiModel, modifier: Modifier) {
    ConstraintLayout(modifier = modifier) {
        val (avatar, name, logo, details) = createRefs()
        Avatar(model.avatarUiModel, Modifier.constrainAs(avatar, topStartToParent))
        NameAndTitle(
            model.displayName,
            model.title,
            Modifier.constrainAs(name) {
                // Linking the name's top and bottom to the avatar's centres it vertically on the
                // avatar, 16 dp after the avatar's end.
                start.linkTo(avatar.end, margin = 16.dp)
                top.linkTo(avatar.top)
                bottom.linkTo(avatar.bottom)
            },
        )
        // This logo is loaded through Coil from the model, unlike the card's drawable resource.
        // Where the logo and the details go is decided by the constraint objects built from the
        // avatar and the model.
        AsyncImage(
            model = model.sourceLogo,
            contentDescription = null,
            modifier = Modifier.size(28.dp).constrainAs(logo, ContactProfileLargeConstraints(avatar, model)),
        )
        ContactDetails(model.details, Modifier.constrainAs(details, ContactDetailsLargeConstraints(avatar, model)))
    }
}

@Composable
private fun ContactProfile(model: ContactProfileUiModel, modifier: Modifier) {
    // The card background goes on before the padding, so the 12 dp inset lies inside the rounded
    // 16 dp card.
    Column(
        modifier = modifier.background(AriColors.CardMedium, RoundedCornerShape(16.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Avatar(model.avatarUiModel)
            // No title is passed, so a list row shows the name alone.
            NameAndTitle(model.displayName, null, Modifier.weight(1f))
        }
        // Details appear only for an expanded contact; collapsed ones show just the avatar and
        // name.
        if (model.expanded) ContactDetails(model.details)
    }
}

@Composable
private fun NameAndTitle(name: String, title: String?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(name, color = AriColors.GeneralForeground, style = AriTypographyTokens.Heading4, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A null title adds no second line, so the name alone fills the column.
        title?.let { Text(it, color = AriColors.GeneralMutedForeground, style = AriTypographyTokens.ParagraphRegular, maxLines = 1) }
    }
}

@Composable
private fun ContactDetails(details: ImmutableList<ContactProfileItem>, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        details.forEach { item ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                // This when has no else branch, so adding a ContactProfileItemType constant means
                // giving it an icon here.
                val icon = when (item.type) {
                    ContactProfileItemType.Company -> Icons.Outlined.Business
                    ContactProfileItemType.Email -> Icons.Outlined.Email
                    ContactProfileItemType.Phone -> Icons.Outlined.Phone
                }
                // The icon's content description is the type's textValue, such as "email", so
                // screen readers name the kind of detail.
                Icon(icon, contentDescription = item.type.textValue, tint = AriColors.GeneralMutedForeground, modifier = Modifier.size(20.dp))
                // Each detail's text stays on one line and ends in an ellipsis when too long.
                Text(item.text, color = AriColors.GeneralForeground, style = AriTypographyTokens.ParagraphRegular, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
