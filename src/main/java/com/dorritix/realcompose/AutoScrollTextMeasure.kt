/*
 * Measures the text at unbounded height, drops leading lines according to the height spec, and
 * lays out only the remaining tail through a subcomposed BasicText. The full measurement supplies
 * the line count and line boundaries, and the chosen first line index is turned into a character
 * offset for the substring. For the Lines spec a one-line result is padded to two lines' height
 * and centered by AutoScrollTextPlacementLambda.
 */
package com.dorritix.realcompose

import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints

import kotlin.math.roundToInt

internal class AutoScrollTextMeasure(
    private val measurer: TextMeasurer,
    private val text: String,
    private val style: TextStyle,
    private val set: AutoScrollTextHeightSpec,
) :
    Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override fun invoke(
        scope: SubcomposeMeasureScope,
        constraints: Constraints,
    ): MeasureResult {
        // we use this to create a bounded constraint with infinite height on first measure
        // so we can check overflow by subsequent systems
        val infiniteHeightConstraints = constraints.copy(maxHeight = Constraints.Infinity)

        // measure the whole text; the measurer reuses a cached layout when it has one
        val textLayoutResult: TextLayoutResult = measurer.measure(
            AnnotatedString(text),
            style,
            constraints = infiniteHeightConstraints,
        )

        val textLineCount = textLayoutResult.multiParagraph.lineCount

        // index of the first line to show
        val offset = when {
            set is AutoScrollTextHeightSpec.Auto -> {
                // skip the lines that do not fit into the available height
                val overflow = textLayoutResult.size.height - constraints.maxHeight
                if (overflow > 0) {
                    val lastVisibleLineIndex =
                        textLayoutResult.getLineForVerticalPosition(overflow.toFloat())
                    lastVisibleLineIndex + 1
                } else {
                    0
                }
            }
            // Keeps only the last two lines: five lines give offset 3, while one or two lines give
            // 0.
            set is AutoScrollTextHeightSpec.Lines -> {
                (textLineCount - 2).takeIf { it > 0 } ?: 0
            }
            else -> throw NoWhenBranchMatchedException()
        }

        val offsetString = when {
            // Offset 0 keeps the whole text; an offset at or past the line count yields null,
            // which lays out as an empty 0x0 node below.
            offset <= 0 || offset >= textLineCount -> if (offset == 0) {
                text
            } else {
                null
            }
            else -> {
                val lastHiddenLineStartIndex = textLayoutResult.getLineStart(offset)
                text.substring(lastHiddenLineStartIndex)
            }
        }

        val placeables = if (offsetString.isNullOrEmpty()) {
            scope.layout(0, 0, mapOf()) {}
        } else {
            // Measured with the original constraints, so unlike the first measurement the tail is
            // bounded by maxHeight.
            val pl =
                scope.subcompose(null) {
                    BasicText(
                        offsetString,
                        style = style
                    )
                }.first().measure(constraints)
            val yOffset = when {
                set is AutoScrollTextHeightSpec.Auto -> {
                    0
                }
                set is AutoScrollTextHeightSpec.Lines -> {
                    // Only a one-line text reaches this: yOffset equals that line's height, e.g.
                    // 20px, making the node 40px tall with the text placed at y 10.
                    if (textLineCount > 0 && textLineCount < 2) {
                        val heightPerLine = textLayoutResult.size.height / textLineCount.toFloat()
                        val extraHeight = (2 - textLineCount) * heightPerLine
                        extraHeight.roundToInt()
                    } else {
                        0
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            scope.layout(pl.width, pl.height + yOffset, mapOf(), AutoScrollTextPlacementLambda(pl, yOffset))
        }

        return placeables
    }
}
