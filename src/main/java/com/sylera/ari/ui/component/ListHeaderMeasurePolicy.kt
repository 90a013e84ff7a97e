/*
 * Measure policy for a constraint layout: each pass measures the children through
 * Measurer2.performMeasure against the captured ConstraintSetForInlineDsl, sizes the layout from
 * the packed result and returns a ListHeaderPlaceLambda that places the children with the same
 * measurer, list and map. Two MutableState values are read while measuring, so Compose re-runs
 * this pass when either is written, for example by a ListHeaderToggleLambda given the same state.
 * classId chooses a branch, but every branch runs the same steps and differs only in the classId
 * it hands to the placement lambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.sylera.ari.ui.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import standin.androidx.constraintlayout.compose.Measurer2

class ListHeaderMeasurePolicy(
    val contentTracker: MutableState<Boolean>,
    val measurer: Measurer2,
    val constraintSet: ConstraintSetForInlineDsl,
    val remeasureRequesterState: MutableState<Boolean>,
    val classId: Int
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // A new map is made for each pass; performMeasure receives it and the placement lambda
        // keeps the same instance, so placing uses the Placeables of this pass rather than those
        // of an earlier one.
        val placeableMap = LinkedHashMap<Measurable, Placeable>()
        // classId is fixed at construction, so one instance always takes the same branch.
        when (classId) {
            0 -> {
                // states are read so that changes to them trigger a new measurement
                contentTracker.value
                // Taken from the MeasureScope and passed on, so start and end anchors can be
                // resolved for the current direction.
                val layoutDirection = layoutDirection
                // The result packs width in the high 32 bits and height in the low 32: a value of
                // (360 shl 32) or 56 gives a layout 360 wide and 56 high.
                val layoutSize: Long =
                    measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintSet,
                        measurables,
                        placeableMap
                    )
                remeasureRequesterState.value
                // No alignment lines are reported; placement is deferred to the returned lambda,
                // which Compose runs in the placement phase after measuring.
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    emptyMap(),
                    ListHeaderPlaceLambda(
                        measurer = measurer,
                        measurables = measurables,
                        placeableMap = placeableMap,
                        classId = 0
                    )
                )
            }

            // Branches 1 to 3 repeat branch 0 step for step and pass their own classId to the
            // placement lambda.
            1 -> {
                contentTracker.value
                val layoutDirection = layoutDirection
                val layoutSize: Long =
                    measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintSet,
                        measurables,
                        placeableMap
                    )
                remeasureRequesterState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    emptyMap(),
                    ListHeaderPlaceLambda(
                        measurer = measurer,
                        measurables = measurables,
                        placeableMap = placeableMap,
                        classId = 1
                    )
                )
            }

            2 -> {
                contentTracker.value
                val layoutDirection = layoutDirection
                val layoutSize: Long =
                    measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintSet,
                        measurables,
                        placeableMap
                    )
                remeasureRequesterState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    emptyMap(),
                    ListHeaderPlaceLambda(
                        measurer = measurer,
                        measurables = measurables,
                        placeableMap = placeableMap,
                        classId = 2
                    )
                )
            }

            3 -> {
                contentTracker.value
                val layoutDirection = layoutDirection
                val layoutSize: Long =
                    measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintSet,
                        measurables,
                        placeableMap
                    )
                remeasureRequesterState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    emptyMap(),
                    ListHeaderPlaceLambda(
                        measurer = measurer,
                        measurables = measurables,
                        placeableMap = placeableMap,
                        classId = 3
                    )
                )
            }

            else -> {
                // Reached for any classId other than 0 to 3, including negatives; the placement
                // lambda gets classId 4 whatever the incoming value, which still lands in its
                // default branch.
                contentTracker.value
                val layoutDirection = layoutDirection
                val layoutSize: Long =
                    measurer.performMeasure(
                        constraints,
                        layoutDirection,
                        constraintSet,
                        measurables,
                        placeableMap
                    )
                remeasureRequesterState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    emptyMap(),
                    ListHeaderPlaceLambda(
                        measurer = measurer,
                        measurables = measurables,
                        placeableMap = placeableMap,
                        classId = 4
                    )
                )
            }
        }
    }
}
