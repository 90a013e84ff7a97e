/*
 * Restart lambda that replays an ARText call. It keeps every argument of the original call,
 * including the colour and text-unit values held as Long fields, and passes them to ARText again
 * when the composer recomposes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR", "OPT_IN_USAGE_ERROR")

package com.dorritix.realcompose

import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import kotlin.jvm.functions.Function2

class ARTextRestartLambda(
    val text: String,
    val modifier: Modifier,
    val fontWeight: FontWeight?,
    val color: Long,
    val lineHeight: Long,
    val fontSize: Long,
    val fontStyle: Int,
    val letterSpacing: Long,
    val textAlign: Int,
    val baseChanged: Int,
    val mask: Int
) :
    Function2<ComposerImpl, Int, Unit> {
    override fun invoke(kComposer: ComposerImpl, kChanged: Int) {
        // kChanged is not used. The low bit of baseChanged is forced on, so 0 becomes 1, and mask
        // is forwarded exactly as captured.
        val updatedFlags = Updater.updateChangedFlags(baseChanged or 0b1)
        ComposableCalls.ARText(
            text,
            modifier,
            fontWeight,
            color,
            lineHeight,
            fontSize,
            fontStyle,
            letterSpacing,
            textAlign,
            kComposer,
            updatedFlags,
            mask
        )
    }
}
