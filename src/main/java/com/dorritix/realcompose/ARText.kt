/*
 * Draws text in the kit's sizes through Material 3's Text. Next to it, an effect keyed on the line
 * height and the font size starts ARTextLineHeightCheck. Because of those keys, the check runs
 * again only when one of the two values changes, not on every recomposition.
 */
package com.dorritix.realcompose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The kit's text: 24 sp on 32 sp lines by default; the line height may not be smaller than the
 * font size.
 */
@JvmName("ARText")
@Composable
fun ARText(
    text: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = 32.sp,
    fontSize: TextUnit = 24.sp,
    fontStyle: FontStyle = FontStyle.Normal,
    letterSpacing: TextUnit = 0.5.sp,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Receives both sizes; the defaults, 32 sp lines over 24 sp text, leave 8 sp to spare.
    LaunchedEffect(lineHeight, fontSize, block = ARTextLineHeightCheck(lineHeight, fontSize))
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        letterSpacing = letterSpacing,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
}
