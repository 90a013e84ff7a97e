/*
 * Semantics lambda that attaches the captured Measurer2 as the design info provider on the
 * receiver through ToolingUtilsKt.setDesignInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.sylera.ari.ui.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import standin.androidx.constraintlayout.compose.Measurer2
import standin.androidx.constraintlayout.compose.ToolingUtilsKt

class ListHeaderDesignLambda constructor(
    val measurer: Measurer2,
    val classId: Int
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // Every classId value, including any outside 0 to 3, makes the same call with the same
        // measurer, so classId does not change the result.
        when (classId) {
            0 -> {
                ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, measurer)
            }

            1 -> {
                ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, measurer)
            }

            2 -> {
                ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, measurer)
            }

            3 -> {
                ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, measurer)
            }

            else -> {
                ToolingUtilsKt.setDesignInfoProvider(semanticsPropertyReceiver, measurer)
            }
        }
    }
}
