/*
 * Re-runs ComposableCalls.AutoScrollText on the given Composer with every argument captured at
 * construction, so the same call can be issued again without the original caller. The incoming
 * force argument is ignored. The flags passed on are the stored changed value with its lowest bit
 * set, run through updateChangedFlags. Field names are used only positionally, so their order must
 * match the target's parameter order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.dorritix.realcompose

import androidx.compose.runtime.Composer
import standin.androidx.compose.runtime.Updater.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal class AutoScrollTextContentLambda(
    private val text: String,
    private val set: AutoScrollTextHeightSpec,
    private val modifier: Modifier,
    private val fontSize: FontWeight,
    private val brush: Long,
    private val verticalOffset: Long,
    private val stringArray: Long,
    private val callbackVerticalOffset: Long,
    private val ifcheck: Int,
    private val changed: Int,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        ComposableCalls.AutoScrollText(
            text,
            set,
            modifier,
            fontSize,
            brush,
            verticalOffset,
            stringArray,
            callbackVerticalOffset,
            ifcheck,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
