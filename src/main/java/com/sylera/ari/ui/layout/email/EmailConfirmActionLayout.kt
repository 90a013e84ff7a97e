/*
 * Composes the email confirmation panel for the status held in the UI model. Pending shows the
 * wording's question, the subject and a cancel and a confirm button. Success and Error both go to
 * ResultContent and differ only in the string resource. The caller's modifier goes to the outer
 * Column of whichever branch runs, so the caller controls size and placement.
 */
package com.sylera.ari.ui.layout.email

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sylera.ari.R
import com.sylera.ari.ui.AriColors as AriColorTokens
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.component.Button
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonType
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel
import com.sylera.ari.ui.model.layout.email.EmailConfirmActionUiModel.Status
import com.diamondedge.logging.logging

/**
 * Logger shared by this file, used when a Pending model arrives without wording.
 */
private val log = logging("EmailConfirmActionLayout")

@Composable
internal fun EmailConfirmActionLayout(model: EmailConfirmActionUiModel, modifier: Modifier) {
    when (model.status) {
        Status.Pending -> PendingContent(model = model, modifier = modifier)
        Status.Success -> ResultContent(textRes = R.string.email_sent, modifier = modifier)
        Status.Error -> ResultContent(textRes = R.string.email_not_sent, modifier = modifier)
    }
}

@Composable
private fun PendingContent(model: EmailConfirmActionUiModel, modifier: Modifier) {
    val wording = model.wording
    // Wording holds every label on this screen, so without it nothing is composed at all: the
    // warning is logged and the caller's modifier is never applied.
    if (wording == null) {
        log.warn { "EmailConfirmActionUiModel.wording should not be null on Pending status." }
        return
    }
    val subject = model.subject
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = wording.question,
            color = AriColorTokens.GeneralMutedForeground,
            textAlign = TextAlign.Center,
            style = AriTypographyTokens.ParagraphRegular,
        )
        // The subject sits 16dp below the question, in the heading style and a stronger foreground
        // colour than the muted question.
        Text(
            text = subject,
            modifier = Modifier.padding(top = 16.dp),
            color = AriColorTokens.GeneralForeground,
            textAlign = TextAlign.Center,
            style = AriTypographyTokens.Heading3,
        )
        // The buttons start 32dp below the subject, 23dp apart, and are centred as a pair; Row
        // order puts cancel on the left and confirm on the right.
        Row(
            modifier = Modifier.padding(top = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(23.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            // The Outline type sets cancel apart as the secondary action next to the Primary
            // confirm button, while both share the small size and round shape.
            Button(
                text = wording.cancelLabel,
                type = ButtonType.Outline,
                size = ButtonSize.Small,
                modifier = Modifier.focusProperties {},
                shape = ButtonShape.Round,
            )
            Button(
                text = wording.confirmLabel,
                type = ButtonType.Primary,
                size = ButtonSize.Small,
                modifier = Modifier.focusProperties {},
                shape = ButtonShape.Round,
            )
        }
    }
}

/**
 * Shared by Success and Error: the same email image with a status message, centered with 15dp
 * between them.
 */
@Composable
fun ResultContent(@StringRes textRes: Int, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description leaves the image out of accessibility services, so the status
        // text below carries the meaning.
        Image(painter = painterResource(id = R.drawable.logo_email_sent), contentDescription = null)
        Text(
            text = stringResource(id = textRes),
            color = AriColorTokens.GeneralForeground,
            style = AriTypographyTokens.Heading3,
        )
    }
}
