/*
 * Places the measured text at x 0 and half the extra height down, centering it within the padding.
 */
package com.dorritix.realcompose

import androidx.compose.ui.layout.Placeable

internal class AutoScrollTextPlacementLambda(
    private val pl: Placeable,
    private val yOffset: Int,
) :
    Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            pl.place(0, yOffset / 2)
        }
    }

}
