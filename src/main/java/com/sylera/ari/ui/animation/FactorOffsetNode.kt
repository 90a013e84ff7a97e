package com.sylera.ari.ui.animation

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/**
 * Moves a layout relative to its own size:
 * - xFactor = 1.0f means "move right by one full width"
 * - xFactor = -1.0f means "move left by one full width"
 * - yFactor = 0.5f means "move down by half height"
 */
class FactorOffsetNode : Modifier.Node(), LayoutModifierNode {

    /**
     * Fractions of the measured size, not pixels: 0.5f means half the width or height.
     */
    var xFactor = 0f
    var yFactor = 0f

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // First, measure the child normally
        val placeable = measurable.measure(constraints)

        // Now compute the actual offset in pixels using the size AFTER measurement
        val offsetXPx = xFactor * placeable.width
        // Example: width 200 px and xFactor -0.0235f give -4.7 px, rounded to -5.
        val offsetYPx = yFactor * placeable.height

        // We define the layout to have the same size as the measured child
        return layout(
            width = placeable.width,
            height = placeable.height,
        ) {
            // Rounding happens only at placement, so the fractional pixel result is kept until
            // then.
            val xRounded = offsetXPx.roundToInt()
            val yRounded = offsetYPx.roundToInt()

            // placeRelative mirrors the x offset in right-to-left layouts. The reported size stays
            // the child's, so neighbours are not moved.
            placeable.placeRelative(xRounded, yRounded) // + offset applied here
        }
    }

    /**
     * With this false, new factors written by update do not request a new layout by themselves.
     */
    override val shouldAutoInvalidate: Boolean get() = false
}
