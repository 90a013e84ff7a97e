/*
 * Reveals the text one code point every 35 ms through a remembered state string, which
 * AutoScrollText displays. A LaunchedEffect keyed on the code point list restarts the reveal when
 * the text changes. If the new text extends what is already shown, it resumes from there.
 */
package com.sylera.ari.ui.component

import android.graphics.Paint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dorritix.realcompose.AutoScrollText
import com.dorritix.realcompose.AutoScrollTextHeightSpec
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

private val paint = Paint()

@Composable
fun TypewriterText(modifier: Modifier, text: String, color: Color) {
    var textToDisplay by remember { mutableStateOf("") }

    // Recomputed only when text changes. Splitting by code point keeps surrogate pairs, such as
    // emoji, whole in one element.
    val symbols = remember(text) {
        text.codePoints()
            .toArray()
            .map { codePoint ->
                val symbol = String(Character.toChars(codePoint))

                // Symbols the font cannot render are replaced with a fallback emoji
                if (paint.hasGlyph(symbol)) {
                    symbol
                } else {
                    "\uD83D\uDE4F"
                }
            }
    }

    LaunchedEffect(symbols) {
        // New text that does not continue the shown text restarts from empty.
        if (!text.startsWith(textToDisplay)) {
            textToDisplay = ""
        }

        // Continue typing from what is already displayed, counted in symbols like the list
        val start = textToDisplay.codePointCount(0, textToDisplay.length)
        val end = symbols.size

        // Example: with "Hel" shown and the symbols of "Hello", start is 3 and end is 5, so two
        // steps show 4 and then 5 symbols. When start is at or past end, nothing is typed.
        for (i in 0 until end - start) {
            textToDisplay = symbols.take(n = start + i + 1).joinToString(separator = "")
            delay(duration = 35.milliseconds)
        }
    }

    AutoScrollText(
        heightSpec = AutoScrollTextHeightSpec.Auto.INSTANCE,
        color = color,
        modifier = modifier,
        text = if (LocalInspectionMode.current) {
            text
        } else {
            textToDisplay
        },
        fontWeight = FontWeight.SemiBold,
        textSize = 28.sp,
        lineHeight = 36.sp,
        lines = 5,
    )
}
