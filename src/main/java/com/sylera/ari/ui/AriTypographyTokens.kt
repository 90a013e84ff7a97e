package com.sylera.ari.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Raw Ari typography tokens. Sizes, line heights and letter spacing in sp.
 */
object AriTypographyTokens {

    /** 14sp @600, 21sp line height. */
    @JvmField val ParagraphSmallBold = TextStyle(
        fontFamily  = AriFonts,
        fontSize    = 14.sp,
        fontWeight  = FontWeight.SemiBold,
        letterSpacing = 0.07.sp,
        lineHeight  = 21.sp,
    )

    /** 12sp @600, 16sp line height. */
    @JvmField val ParagraphMiniBold = TextStyle(
        fontFamily = AriFonts, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.18.sp, lineHeight = 16.sp,
    )

    /** Same typography as [ParagraphMiniBold] at [FontWeight.Normal]. */
    val ParagraphMiniRegular = ParagraphMiniBold.copy(fontWeight = FontWeight.Normal)

    /** The default body-copy size (no letter spacing). */
    val ParagraphRegular = TextStyle(
        fontFamily = AriFonts, fontSize = 16.sp, fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    )

    /** Same size as [ParagraphRegular] at [FontWeight.Medium]. */
    val ParagraphMedium = ParagraphRegular.copy(fontWeight = FontWeight.Medium)

    /** Same size as [ParagraphRegular] at [FontWeight.SemiBold]. */
    val ParagraphBold = ParagraphRegular.copy(fontWeight = FontWeight.SemiBold)

    /** 24sp @600, 28.8sp line height. */
    val Heading3 = TextStyle(
        fontFamily = AriFonts, fontSize = 24.sp, fontWeight = FontWeight.SemiBold,
        lineHeight = 28.8.sp,
    )

    /** 20sp @600, 24sp line height. */
    val Heading4 = TextStyle(
        fontFamily = AriFonts, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
        lineHeight = 24.sp,
    )

    /** 20sp @400, 24sp line height. */
    val Heading5 = TextStyle(
        fontFamily = AriFonts, fontSize = 20.sp, fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
    )
}
