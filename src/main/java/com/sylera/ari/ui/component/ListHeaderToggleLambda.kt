/*
 * Callback that requests a new measurement: it flips a boolean MutableState and marks the captured
 * constraint set dirty, with the same steps for every classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.sylera.ari.ui.component

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class ListHeaderToggleLambda(
    val remeasureRequesterState: MutableState<Boolean>,
    val constraintSet: ConstraintSetForInlineDsl,
    val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                // Only the change matters, not the value: true becomes false and false becomes
                // true, and a measure policy that reads this state is invalidated either way.
                remeasureRequesterState.value = !remeasureRequesterState.value
                // Set in the same call as the flip, so both are in place before the measure pass
                // the flip schedules.
                constraintSet.knownDirty = true
            }

            1 -> {
                remeasureRequesterState.value = !remeasureRequesterState.value
                constraintSet.knownDirty = true
            }

            2 -> {
                remeasureRequesterState.value = !remeasureRequesterState.value
                constraintSet.knownDirty = true
            }

            3 -> {
                remeasureRequesterState.value = !remeasureRequesterState.value
                constraintSet.knownDirty = true
            }

            else -> {
                remeasureRequesterState.value = !remeasureRequesterState.value
                constraintSet.knownDirty = true
            }
        }
    }
}
