/*
 * Restart callback that repeats a ComposableCalls.Button call with every captured argument, so the
 * same button can be composed again from only a composer; the second invoke argument is unused.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sylera.ari.ui.component

import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.sylera.ari.ui.ComposableCalls
import com.sylera.ari.ui.model.component.ButtonShape
import com.sylera.ari.ui.model.component.ButtonSize
import com.sylera.ari.ui.model.component.ButtonState
import com.sylera.ari.ui.model.component.ButtonType

/*
 * Re-invokes Button with the captured arguments.
 */
class ButtonRestartLambda(
    val text: String,
    val type: ButtonType,
    val size: ButtonSize,
    val modifier: Modifier,
    val icon: Int?,
    val iconContentDescription: Int?,
    val state: ButtonState,
    val shape: ButtonShape,
    val onClick: () -> Unit,
    val changedBits: Int,
    val changed: Int
) : (Any?, Any?) -> Unit {

    @Suppress("DEPRECATION")
    override fun invoke(p1: Any?, p2: Any?) {
        // p1 must be a ComposerImpl or the cast throws; changedBits gets its lowest bit set (4
        // becomes 5) before Updater.updateChangedFlags, while changed is forwarded untouched.
        ComposableCalls.Button(
            text,
            type,
            size,
            modifier,
            icon,
            iconContentDescription,
            state,
            shape,
            onClick,
            p1 as ComposerImpl,
            Updater.updateChangedFlags(changedBits or 1),
            changed
        )
    }
}
