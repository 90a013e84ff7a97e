package com.sylera.ari.ui.component.email.list_item

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.style.TextOverflow
import androidx.constraintlayout.compose.ConstraintLayout
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.component.Avatar
import com.sylera.ari.ui.component.topStartToParent
import com.sylera.ari.ui.model.component.email.list_item.EmailListItemUiModel
import com.sylera.ari.ui.rememberFormattedDateTime
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.AriColors

/** The mark of an unread email: a dot in the primary colour. */
val UnreadIndicator: @Composable () -> Unit = {
    Box(Modifier.size(10.dp).background(AriColors.GeneralForeground, CircleShape))
}

/** A read email has no mark; the space stays so the rows line up. */
val ReadIndicator: @Composable () -> Unit = {
    Box(Modifier.size(10.dp))
}

/**
 * One email of a list: the avatar, the sender (or recipients) with the time, the subject below,
 * and the read-state mark.
 */
@Composable
fun EmailListItem(model: EmailListItemUiModel, modifier: Modifier = Modifier) {
    ConstraintLayout(modifier = modifier) {
        // The refs are created together and destructured in a fixed order: avatar, name, date,
        // subject, read mark.
        val (avatar, name, dateTime, subject, mark) = createRefs()
        // The avatar is anchored at the parent's top-start corner; the other items are placed
        // relative to it.
        Avatar(model.avatarUiModel, Modifier.constrainAs(avatar, topStartToParent))
        // The padding is applied before constrainAs, so the 12dp gap to the avatar lies inside the
        // constrained element.
        Text(
            text = model.displayName,
            modifier = Modifier.padding(start = 12.dp).constrainAs(name, EmailListItemConstraints(avatar, dateTime, subject, EmailListItemConstraints.SUBJECT_DATE_TIME)),
            color = AriColors.GeneralForeground,
            style = AriTypographyTokens.ParagraphBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The time is pinned to the top-end corner and kept on one line by its own width, not by
        // an ellipsis.
        Text(
            text = rememberFormattedDateTime(model.dateTime),
            modifier = Modifier.constrainAs(dateTime) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
            color = AriColors.GeneralMutedForeground,
            style = AriTypographyTokens.ParagraphMiniRegular,
        )
        Text(
            text = model.subject,
            modifier = Modifier.padding(start = 12.dp).constrainAs(subject, EmailListItemConstraints(avatar, dateTime, mark, 1)),
            color = AriColors.GeneralMutedForeground,
            style = AriTypographyTokens.ParagraphRegular,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The mark is aligned to the avatar's bottom at the end. Both indicators are 10dp, so
        // switching read state does not shift the row. The indicator is invoked directly with the
        // current composer and changed flags of 0.
        Box(
            Modifier.constrainAs(mark) {
                end.linkTo(parent.end)
                bottom.linkTo(avatar.bottom)
            },
        ) { model.readState.indicator.invoke(currentComposer, 0) }
    }
}

/** The item content of the email list: each email as an [EmailListItem]. */
val EmailListItemContent: @Composable (EmailListItemUiModel, Modifier) -> Unit = { item, modifier -> EmailListItem(item, modifier) }
