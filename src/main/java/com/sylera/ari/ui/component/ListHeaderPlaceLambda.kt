/*
 * Placement step paired with ListHeaderMeasurePolicy: it hands the placement scope, the measured
 * list and that pass's Placeable map to Measurer2.performLayout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.sylera.ari.ui.component

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import standin.androidx.constraintlayout.compose.Measurer2

class ListHeaderPlaceLambda(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: LinkedHashMap<Measurable, Placeable>,
    val classId: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // All branches are identical, so the classId of 0 to 4 given by the measure policy only
        // selects which of several equal calls runs.
        when (classId) {
            0 -> {
                measurer.performLayout(scope, measurables, placeableMap)
            }

            1 -> {
                measurer.performLayout(scope, measurables, placeableMap)
            }

            2 -> {
                measurer.performLayout(scope, measurables, placeableMap)
            }

            3 -> {
                measurer.performLayout(scope, measurables, placeableMap)
            }

            else -> {
                measurer.performLayout(scope, measurables, placeableMap)
            }
        }
    }
}
