@file:JvmName("ARTypographies")

package com.dorritix.realcompose.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** A text style of the kit: size, weight, family, letter spacing and line height. */
@JvmName("textStyle")
fun textStyle(
    fontSize: TextUnit,
    fontWeight: FontWeight,
    fontFamily: FontFamily,
    letterSpacing: TextUnit,
    lineHeight: TextUnit,
): TextStyle = TextStyle(
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    letterSpacing = letterSpacing,
    lineHeight = lineHeight,
)

/** Material's typography with the kit's titles and body text; the other styles stay Material's. */
fun typography(titleLarge: TextStyle, bodyLarge: TextStyle): Typography =
    Typography(titleLarge = titleLarge, bodyLarge = bodyLarge)
