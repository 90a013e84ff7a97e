/*
 * Every saver in SaversKt and ParagraphKt is built by compose(), so each one throws
 * UnsupportedOperationException on save and on restore. The text savers of Compose UI instead turn
 * each value into a saveable form and rebuild it from that form.
 */
@file:OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
@file:JvmName("SaversStandIn")

package standin.androidx.compose.ui.text

import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.EmojiSupportMatch
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.PlatformParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

/**
 * Stand-in for the text savers of Compose UI (private in the library), which R8 merged into
 * first-commit Koin lambdas that the app never runs for them; see standin/README.md. Compose saves
 * and restores its text state itself: these say so when used.
 */
private fun <T> compose(): Saver<T, Any> = Saver(
    save = { throw UnsupportedOperationException("Compose saves its own text state") },
    restore = { throw UnsupportedOperationException("Compose restores its own text state") },
)

object SaversKt {
    @JvmField val LocaleSaver: Saver<Locale, Any> = compose()
    @JvmField val LocaleListSaver: Saver<LocaleList, Any> = compose()
    @JvmField val TextLinkStylesSaver: Saver<TextLinkStyles, Any> = compose()
    @JvmField val LineHeightStyleAlignmentSaver: Saver<LineHeightStyle.Alignment, Any> = compose()
    @JvmField val LineHeightStyleTrimSaver: Saver<LineHeightStyle.Trim, Any> = compose()
    @JvmField val LineHeightStyleModeSaver: Saver<LineHeightStyle.Mode, Any> = compose()
    @JvmField val LineHeightStyleSaver: Saver<LineHeightStyle, Any> = compose()
    @JvmField val ParagraphStyleSaver: Saver<ParagraphStyle, Any> = compose()
    @JvmField val SpanStyleSaver: Saver<SpanStyle, Any> = compose()
    @JvmField val VerbatimTtsAnnotationSaver: Saver<VerbatimTtsAnnotation, Any> = compose()
    @JvmField val UrlAnnotationSaver: Saver<UrlAnnotation, Any> = compose()
    @JvmField val LinkSaver: Saver<LinkAnnotation.Url, Any> = compose()
    @JvmField val ClickableSaver: Saver<LinkAnnotation.Clickable, Any> = compose()
    @JvmField val TextAlignSaver: Saver<TextAlign, Any> = compose()
    @JvmField val TextDirectionSaver: Saver<TextDirection, Any> = compose()
    @JvmField val TextUnitSaver: Saver<TextUnit, Any> = compose()
    @JvmField val TextIndentSaver: Saver<TextIndent, Any> = compose()
    @JvmField val HyphensSaver: Saver<Hyphens, Any> = compose()
    @JvmField val ColorSaver: Saver<Color, Any> = compose()
    @JvmField val FontWeightSaver: Saver<FontWeight, Any> = compose()
    @JvmField val FontStyleSaver: Saver<FontStyle, Any> = compose()
    @JvmField val FontSynthesisSaver: Saver<FontSynthesis, Any> = compose()
    @JvmField val BaselineShiftSaver: Saver<BaselineShift, Any> = compose()
    @JvmField val TextGeometricTransformSaver: Saver<TextGeometricTransform, Any> = compose()
    @JvmField val TextDecorationSaver: Saver<TextDecoration, Any> = compose()
    @JvmField val ShadowSaver: Saver<Shadow, Any> = compose()
}

/**
 * These paragraph savers also throw on every call, whereas Compose UI's savers for these styles
 * save and restore them.
 */
object ParagraphKt {
    @JvmField val PlatformParagraphStyleSaver: Saver<PlatformParagraphStyle, Any> = compose()
    @JvmField val LineBreakSaver: Saver<LineBreak, Any> = compose()
    @JvmField val TextMotionSaver: Saver<TextMotion, Any> = compose()
    @JvmField val emojiSupportMatchSaver: Saver<EmojiSupportMatch, Any> = compose()
    @JvmField val TextMotionLinearitySaver: Saver<Any, Any> = compose()
}
