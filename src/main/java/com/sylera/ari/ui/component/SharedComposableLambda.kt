/*
 * One callable class serving several composable or scroll callbacks: three untyped slots hold the
 * captured values, and classId picks the body that casts them back and runs. Branches 0 and 3
 * re-run a button or an email body with a composer, branch 1 feeds a scroll step to an outer
 * scrolling logic, and the rest check the flags through shouldExecute before composing, or skip
 * the group. The secondary constructors fix the slot order and classId for branches 0 and 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.sylera.ari.ui.component

import androidx.compose.foundation.ScrollState
import standin.androidx.compose.foundation.gestures.ScrollingLogic
import standin.androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl
import standin.androidx.compose.runtime.shouldExecute
import androidx.compose.ui.Modifier
import com.sylera.ari.ui.ComposableCalls
import standin.coil3.util.UtilsKt
import com.sylera.ari.ui.model.component.ButtonUiModel
import com.dorritix.realcompose.theme.ARColors
import kotlin.jvm.internal.Ref
import java.util.Arrays

/*
 * Several lambdas merged into one class; classId selects which body runs.
 */
class SharedComposableLambda(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val classId: Int,
) : (Any?, Any?) -> Unit {
    constructor(uiModel: ButtonUiModel, modifier: Modifier, onClick: () -> Unit, i: Int) : this(uiModel as Any?, modifier, onClick, 0)
    /**
     * Stores modifier in arg1 and scrollState in arg2, the reverse of the parameter order; branch
     * 3 reads them back in that swapped order. The trailing Int is ignored, as in the button
     * constructor.
     */
    constructor(body: String, scrollState: ScrollState, modifier: Modifier, i: Int) : this(body as Any?, modifier, scrollState, 3)

    @Suppress("DEPRECATION")
    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                val arg0 = this.arg0 as ButtonUiModel
                val arg1 = this.arg1 as Modifier
                val arg2 = this.arg2 as () -> Unit
                ComposableCalls.Button(arg0, arg1, arg2, p1 as ComposerImpl, Updater.updateChangedFlags(1))
            }

            1 -> {
                val arg0 = this.arg0 as Ref.FloatRef
                val arg1 = this.arg1 as ScrollingLogic
                val arg2 = this.arg2 as `ScrollingLogic$nestedScrollScope$1`
                // arg0.element keeps the amount already consumed, so only the rest is scrolled:
                // with element 10 and p1 25 the delta is 15 before reversal, and if all 15 is
                // consumed element becomes 25.
                val floatValue = p1 as Float
                val delta = arg1.toOffset_tuRUvjQ(arg1.reverseIfNeeded(floatValue - arg0.element))
                val outerLogic = arg2.`this$0`
                val consumedByPre = outerLogic.performScroll_3eAAhYA(outerLogic.outerStateScope, delta, 1)
                val offset2 = arg1.toFloat_k_4lQ0M(consumedByPre)
                val singleAxisOffset = arg1.reverseIfNeeded(offset2)
                arg0.element += singleAxisOffset
            }

            2 -> {
                arg0 as String
                arg1 as String
                arg2 as Array<Any?>
                p1 as ComposerImpl
                val flags = p2 as Int
                // Flags of 3 pass 1 and true, and flags of 2 pass 0 and false; when shouldExecute
                // declines, the group is skipped instead.
                if (p1.shouldExecute(
                        flags and 1,
                        flags and 3 != 2
                    )
                ) {
                    // the copy has length 0, so no arguments are forwarded
                    UtilsKt.invokeComposable(arg0, arg1, p1, *Arrays.copyOf(arg2, 0))
                } else {
                    p1.skipToGroupEnd()
                }
            }

            3 -> {
                val arg0 = this.arg0 as String
                val arg1 = this.arg2 as ScrollState
                val arg2 = this.arg1 as Modifier
                ComposableCalls.EmailBody(arg0, arg1, arg2, p1 as ComposerImpl, Updater.updateChangedFlags(1))
            }

            else -> {
                val colors = this.arg0 as ARColors
                val typography = this.arg1 as Typography
                val content = this.arg2 as ComposableLambdaImpl
                p1 as ComposerImpl
                val flags = p2 as Int
                if (p1.shouldExecute(
                        flags and 1,
                        flags and 3 != 2
                    )
                ) {
                    // colors.material and typography go to MaterialTheme with null in the second
                    // slot and flags of 0.
                    ComposableCalls.MaterialTheme(colors.material, null, typography, content, p1, 0)
                } else {
                    p1.skipToGroupEnd()
                }
            }
        }
    }
}
