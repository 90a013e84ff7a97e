/*
 * Draws one filled rounded rectangle from four packed Long values. When drawn, each value is
 * unpacked into its Compose type: Color, Offset, Size and CornerRadius.
 */
package com.dorritix.realcompose.scrollbar

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

class ScrollbarFillLambda(
    val color: Long,
    val topLeft: Long,
    val size: Long,
    val cornerRadius: Long
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // Fill paints the rectangle's inside rather than only its outline.
        drawScope.drawRoundRect(color = Color(color.toULong()), topLeft = Offset(topLeft), size = Size(size), cornerRadius = CornerRadius(cornerRadius), style = Fill)
    }
}
