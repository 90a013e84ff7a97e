/*
 * Shows one email in Compose, picking a read-only message view or a draft view from the model's
 * status, and renders the HTML body in a WebView that does not follow links and has its own
 * scrollbar. Both content composables read the same three visibility flags from model.mode to
 * decide which sender, recipient and CC rows appear, and they always place the body last. The body
 * goes through the scrolling EmailBody overload, which wraps the plain WebView overload in a
 * vertical scroll and lays a scrollbar over the same ScrollState. LabelAndContentRow is the shared
 * label-plus-content row used by the recipient flows and by the draft's From and Subject lines.
 */
package com.sylera.ari.ui.layout.email

import android.webkit.WebView
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.sylera.ari.R
import com.sylera.ari.ui.AriColors as AriColorTokens
import com.sylera.ari.ui.AriTypographyTokens
import com.sylera.ari.ui.component.Button
import com.sylera.ari.ui.component.ContactBadge
import com.sylera.ari.ui.component.ContextualFlowRow
import com.dorritix.realcompose.scrollbar.ScrollToPageEffect
import com.dorritix.realcompose.scrollbar.VerticalScrollbar
import com.sylera.ari.ui.component.email.header.EmailHeader
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonType
import com.sylera.ari.ui.model.component.ContactModel
import com.sylera.ari.ui.model.component.email.header.EmailHeaderUiModel
import com.sylera.ari.ui.model.layout.email.EmailLayoutUiModel
import com.sylera.ari.ui.rememberFormattedDateTime

import kotlinx.collections.immutable.ImmutableList

private val fieldSetLabels1 = listOf(
    "LD" to "Logan Daniels",
    "MC" to "Mason Carter",
    "JP" to "Jonathan Pemberton-Crowley",
    "GT" to "Grayson Turner",
    "HP" to "Holden Parker",
    "HF" to "Harlan Foster",
)

private val fieldSetLabels2 = listOf(
    "KE" to "Katherine Ellingsworth-Prescott",
    "DW" to "Dalton Walker",
    "CW" to "Christopher Whitmore-Sanderson",
    "PM" to "Preston Miller",
    "DP" to "Devin Porter",
    "BK" to "Brandon Keller",
)

@Composable
fun EmailLayout(
    model: EmailLayoutUiModel,
    modifier: Modifier,
) {
    // Only UserDraft gets the draft layout; the other four listed statuses, AgentDraft included,
    // share the read-only message view.
    when (model.status) {
        EmailHeaderUiModel.Status.UnreadWithDraft,
        EmailHeaderUiModel.Status.UnreadNoDraft,
        EmailHeaderUiModel.Status.Archived,
        EmailHeaderUiModel.Status.AgentDraft,
            -> EmailMessageContent(
                model = model,
                modifier = modifier,
            )

        EmailHeaderUiModel.Status.UserDraft -> EmailDraftContent(
            model = model,
            modifier = modifier,
        )
    }
}

@Composable
fun EmailMessageContent(
    model: EmailLayoutUiModel,
    modifier: Modifier,
) {
    // Children stack from the top, and the body is added last so its weight can take only the
    // height left after the header rows.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val header = model.header
        val mode = model.mode
        val senderVisible = mode.senderVisible
        val recipientsVisible = mode.recipientsVisible
        val ccRecipientsVisible = mode.ccRecipientsVisible
        // A fresh Modifier is used rather than the incoming modifier, so each child fills the
        // column width without repeating the outer size or padding.
        val contentModifier = Modifier.fillMaxWidth()

        EmailHeader(
            model = header,
            modifier = contentModifier,
        )
        if(senderVisible) {
            // The date is aligned to the top end of the same Box as the badge, so both share one
            // line, with the date lowered by 5dp.
            Box(modifier = contentModifier.padding(top = 10.dp), contentAlignment = Alignment.TopStart){
                ContactBadge(model.from)
                val dateAndTime = rememberFormattedDateTime(model.dateTime)
                Text(
                    text = dateAndTime,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 5.dp),
                    color = AriColorTokens.GeneralMutedForeground,
                    style = AriTypographyTokens.ParagraphRegular,
                )
            }
        }

        // The CC row sits inside this block, so CC contacts never appear while recipientsVisible
        // is false, even if ccRecipientsVisible is true.
        if (recipientsVisible) {
            ContactBadgeFlow(
                contacts = model.recipientsTo,
                text = stringResource(R.string.email_recipients_label),
                labelTextColor = AriColorTokens.GeneralForeground,
                labelMinWidth = 20.dp,
                modifier = contentModifier.padding(top = 17.dp),
                maxLines = mode.recipientsMaxLines,
            )
            // No maxLines is passed for CC, so it takes the Int.MAX_VALUE default, while the To
            // row is limited by mode.recipientsMaxLines.
            if(ccRecipientsVisible) {
                ContactBadgeFlow(
                    contacts = model.recipientsCc,
                    text = stringResource(R.string.email_recipients_cc_label),
                    labelTextColor = AriColorTokens.GeneralForeground,
                    labelMinWidth = 20.dp,
                    modifier = contentModifier.padding(top = 18.dp),
                )
            }
        }

        // The button shows only when all three flags are false; with ccRecipientsVisible true and
        // the other two false, neither the button nor any contact row appears.
        if(!senderVisible && !recipientsVisible && !ccRecipientsVisible) {
            Button(
                text = stringResource(R.string.recipient),
                type = ButtonType.Outline,
                size = ButtonSize.Regular,
                shape = ButtonShape.Round,
                icon = R.drawable.ic_show_recipients,
            )
        }

        // The state is remembered with no key, so it keeps its scroll offset across recompositions
        // with a new body, and it is the same state passed to ScrollToPageEffect and to the body.
        val bodyScrollState = remember { ScrollState(0) }
        bodyScrollState.ScrollToPageEffect(model.bodyPagesScrolled)
        // weight(1f, fill = false) caps the body at the leftover height but lets a short body stay
        // shorter, and the 88dp bottom padding keeps space free below it.
        EmailBody(
            html = model.body,
            scrollState = bodyScrollState,
            modifier = Modifier
                .weight(1f, fill = false)
                .then(contentModifier)
                .padding(top = 15.dp, bottom = 88.dp),
        )
    }
}

@Composable
fun EmailDraftContent(
    model: EmailLayoutUiModel,
    modifier: Modifier,
) {
    // The draft view shows the recipient rows, an always-present subject line and a divider before
    // the body.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val mode = model.mode
        val senderVisible = mode.senderVisible
        val recipientsVisible = mode.recipientsVisible
        val ccRecipientsVisible = mode.ccRecipientsVisible
        val contentModifier = Modifier.fillMaxWidth()

        if (senderVisible) {
            // The From row uses the same 60dp label minimum as the To, CC and Subject rows, so
            // their content columns start at the same x position.
            LabelAndContentRow(
                label = {
                    Text(
                        text = stringResource(R.string.email_from_label)
                    )
                },
                content = { contentModifier ->
                    ContactBadge(model = model.from, modifier = contentModifier)
                },
                labelMinWidth = 60.dp,
                modifier = contentModifier
            )
        }

        if (recipientsVisible) {
            // Draft labels use the muted color and a 60dp minimum, while the message view uses the
            // foreground color and 20dp.
            ContactBadgeFlow(
                contacts = model.recipientsTo,
                text = stringResource(R.string.email_recipients_label),
                labelTextColor = AriColorTokens.GeneralMutedForeground,
                labelMinWidth = 60.dp,
                modifier = contentModifier.padding(top = 8.dp),
                maxLines = mode.recipientsMaxLines,
            )
            if(ccRecipientsVisible) {
                ContactBadgeFlow(
                    contacts = model.recipientsCc,
                    text = stringResource(R.string.email_recipients_cc_label),
                    labelTextColor = AriColorTokens.GeneralMutedForeground,
                    labelMinWidth = 60.dp,
                    modifier = contentModifier.padding(top = 8.dp),
                )
            }
        }

        if(!senderVisible && !recipientsVisible && !ccRecipientsVisible) {
            Button(
                text = stringResource(R.string.recipient),
                type = ButtonType.Outline,
                size = ButtonSize.Regular,
                shape = ButtonShape.Round,
                icon = R.drawable.ic_show_recipients,
            )
        }
        // The subject is always shown, cut to one line with an ellipsis.
        LabelAndContentRow(
            label = {
                Text(
                    text = stringResource(R.string.email_subject_label)
                )
            },
            content = { contentModifier ->
                Text(
                    text = model.header.subject,
                    modifier = contentModifier,
                    color = AriColorTokens.GeneralForeground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AriTypographyTokens.ParagraphBold,
                )
            },
            labelMinWidth = 60.dp,
            modifier = contentModifier.padding(top = 8.dp)
        )

        HorizontalDivider(
            modifier = contentModifier.padding(top = 8.dp),
            color = AriColorTokens.CardHigh,
        )

        // This state plays the same role as in the message view; only the body's top padding
        // differs, 32dp here against 15dp.
        val bodyScrollState = remember { ScrollState(0) }
        bodyScrollState.ScrollToPageEffect(model.bodyPagesScrolled)
        EmailBody(
            html = model.body,
            scrollState = bodyScrollState,
            modifier = Modifier
                .weight(1f, fill = false)
                .then(contentModifier)
                .padding(top = 32.dp, bottom = 88.dp),
        )
    }
}

/**
 * Puts a one-line label beside a wrapping row of contact badges, with maxLines passed through to
 * ContextualFlowRow.
 */
@Composable
fun ContactBadgeFlow(
    contacts: ImmutableList<ContactModel>,
    text: String,
    labelTextColor: Color,
    labelMinWidth: Dp,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Top alignment with the label's 6dp top padding places the label beside the first line of
    // badges instead of centering it on a multi-line flow.
    LabelAndContentRow(
        label = { labelModifier ->
            Text(
                text = text,
                modifier = labelModifier.padding(top = 6.dp),
                color = labelTextColor,
                maxLines = 1,
                style = AriTypographyTokens.ParagraphRegular,
            )
        },
        content = { modifier ->
            if (contacts.isNotEmpty()) {
                // An empty contact list skips the flow row, so only the label is drawn.
                ContextualFlowRow(
                    items = contacts,
                    modifier = modifier,
                    maxLines = maxLines,
                )
            }
        },
        labelMinWidth = labelMinWidth,
        modifier = modifier,
        verticalAlignment = Alignment.Top,
    )
}

/**
 * This overload is chosen by its scrollState parameter; it adds scrolling and a scrollbar around
 * the plain WebView overload.
 */
@Composable
fun EmailBody(
    html: String,
    scrollState: ScrollState,
    modifier: Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The 18dp end padding leaves a gutter on the right for the scrollbar, and clip is applied
        // before verticalScroll so the scrolled content is cut to the rounded corners.
        EmailBody(
            html = html,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 18.dp)
                .clip(RoundedCornerShape(16.dp))
                .verticalScroll(scrollState),
        )

        // matchParentSize makes the scrollbar as tall as the Box, which the body sets, and
        // wrapContentWidth(Alignment.End) pins it to the right edge, inside the gutter.
        VerticalScrollbar(
            modifier = Modifier
                .matchParentSize()
                .wrapContentWidth(Alignment.End),
            scrollState = scrollState,
            color = AriColorTokens.GeneralMutedForeground,
        )
    }
}

@Composable
fun EmailBody(
    html: String,
    modifier: Modifier,
) {
    // The theme colors are turned into CSS hex once per composition slot; a background with ARGB
    // 0xFF00000F masks to 0x00000F, prints as "f" and is padded to "#00000f".
    val background = AriColorTokens.GeneralBackground
    val text = AriColorTokens.GeneralForeground
    val bgHex = remember { background.toCssHex() }
    val textHex = remember { text.toCssHex() }
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // The view's own background is set to the same color the page CSS uses.
                setBackgroundColor(background.toArgb())
                // The client returns true for every navigation request, so links tapped inside the
                // body do nothing.
                webViewClient = EmailBodyWebViewClient()
            }
        },
        modifier = modifier,
        onRelease = { webView -> webView.destroy() },
        update = { webView ->
            webView.settings.javaScriptEnabled = false
            val htmlContent = """
                <html>
                <head>
                    <style>
                        * {
                            max-width: 100%;
                        }
                    </style>
                </head>
                <body style="margin: 0; padding: 0; background-color: $bgHex; color: $textHex;">
                    $html
                </body>
                </html>
            """.trimIndent()
            // The tag holds the last loaded document so an unchanged body is not reloaded.
            if (webView.tag != htmlContent) {
                // The tag is updated before loading so the next update with identical content
                // skips the load.
                webView.tag = htmlContent
                // The whole wrapped document, with its max-width rule and the color styles on
                // body, is loaded as UTF-8 HTML with no base URL and no history URL.
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
            }
        },
    )
}

/**
 * Lays out a label slot and a content slot side by side, with 8dp spacing and vertical centering
 * by default.
 */
@Composable
fun LabelAndContentRow(
    label: @Composable (Modifier) -> Unit,
    content: @Composable (Modifier) -> Unit,
    labelMinWidth: Dp,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        // The label gets a modifier that sizes it to its text but at least labelMinWidth wide; a
        // label lambda that ignores its parameter does not get that minimum.
        label(
            Modifier
                .wrapContentWidth()
                .widthIn(min = labelMinWidth)
        )
        // The content slot gets a plain Modifier, so any width or weight must come from the
        // content lambda itself.
        content(Modifier)
    }
}

// Formats the RGB channels of the color as a CSS hex string such as "#1a2b3c".
fun Color.toCssHex(): String =
    (toArgb() and 0xFFFFFF)
        .toString(16)
        .padStart(6, '0')
        .let { "#$it" }
