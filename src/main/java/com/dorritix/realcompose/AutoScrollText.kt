package com.dorritix.realcompose

import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit

/**
 * Text that keeps its end in view: when it does not fit, the first lines are dropped. [heightSpec]
 * decides the height: [AutoScrollTextHeightSpec.Auto] takes what the layout gives, at most [lines]
 * lines; [AutoScrollTextHeightSpec.Lines] always shows two lines.
 */
@JvmName("AutoScrollText")
@Composable
fun AutoScrollText(
    text: String,
    heightSpec: AutoScrollTextHeightSpec,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    color: Color = Color.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lines: Int = 2,
) {
    // Remembered, so the measurer and its layout cache outlive recompositions.
    val measurer = rememberTextMeasurer()
    val style = TextStyle(
        color = color,
        fontSize = textSize,
        fontWeight = fontWeight,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
    )
    val maxHeight = with(LocalDensity.current) { (lineHeight * lines).toDp() }
    SubcomposeLayout(
        modifier = if (heightSpec is AutoScrollTextHeightSpec.Auto && lineHeight != TextUnit.Unspecified) {
            modifier.heightIn(max = maxHeight)
        } else {
            modifier
        },
        measurePolicy = AutoScrollTextMeasure(measurer, text, style, heightSpec),
    )
}
