/*
 * Re-runs ComposableCalls.ContextualFlowRow on the given Composer with the captured items,
 * modifier, line limit and spacings. The incoming force argument is ignored; the stored changed
 * value gets its lowest bit set and goes through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ContextualFlowRowContentLambda(
    private val items: List<Any>,
    private val modifier: Modifier,
    private val maxLines: Int,
    private val horizontalSpacing: Dp,
    private val verticalSpacing: Dp,
    private val changed: Int,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, `$force`: Int) {
        ComposableCalls.ContextualFlowRow(
            items,
            modifier,
            maxLines,
            horizontalSpacing,
            verticalSpacing,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}
