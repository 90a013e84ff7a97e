/*
 * Restart callback that re-runs ComposableCalls.RenderIcon_3IgeMak with the icon arguments it
 * captured, taking the composer from its first argument and ignoring the second.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sylera.ari.ui.component

import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.sylera.ari.ui.ComposableCalls

/*
 * Re-invokes the icon rendering with the captured arguments.
 */
class ButtonIconRestartLambda(
    val resId: Int,
    val tint: Long,
    val modifier: Modifier,
    val changedBits: Int
) : (Any?, Any?) -> Unit {

    @Suppress("DEPRECATION")
    override fun invoke(p1: Any?, p2: Any?) {
        // The lowest flag bit is set before the update, so changedBits of 6 becomes 7.
        ComposableCalls.RenderIcon_3IgeMak(
            resId, tint, modifier, p1 as ComposerImpl,
            Updater.updateChangedFlags(changedBits or 1)
        )
    }
}
