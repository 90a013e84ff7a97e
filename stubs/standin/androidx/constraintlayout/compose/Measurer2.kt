@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package standin.androidx.constraintlayout.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.core.widgets.Optimizer

/**
 * Stand-in for constraintlayout-compose's Measurer2 as the compiled ListHeader lambdas of the
 * first commit call it: measuring returns the packed size, laying out takes the placement scope
 * first. Both forward to the library's [measurer].
 */
class Measurer2(val measurer: androidx.constraintlayout.compose.Measurer2) {
    /**
     * The optimisation level is always standard here; the library's performMeasure takes it as an
     * argument.
     */
    fun performMeasure(
        constraints: Constraints,
        layoutDirection: LayoutDirection,
        constraintSet: ConstraintSet,
        measurables: List<Measurable>,
        placeableMap: MutableMap<Measurable, Placeable>,
    ): Long = measurer.performMeasure(
        constraints, layoutDirection, constraintSet, measurables, placeableMap, Optimizer.OPTIMIZATION_STANDARD,
    ).packedValue

    fun performLayout(scope: Placeable.PlacementScope, measurables: List<Measurable>, placeableMap: MutableMap<Measurable, Placeable>) {
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}

/** Stand-in for the tooling helpers of constraintlayout-compose, a file facade Kotlin cannot name. */
object ToolingUtilsKt {
    @JvmStatic
    fun setDesignInfoProvider(receiver: SemanticsPropertyReceiver, measurer: Measurer2) {
        receiver.designInfoProvider = measurer.measurer
    }
}
