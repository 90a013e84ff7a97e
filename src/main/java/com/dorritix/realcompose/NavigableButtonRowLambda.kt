/*
 * Draws the button's row content: it works out whether the row scope changed and then either shows
 * the permission label in contentColor or skips the group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import standin.androidx.compose.runtime.shouldExecute

import com.dorritix.realcompose.guard.PermissionGuardSingletons

class NavigableButtonRowLambda(
    val contentColor: Long
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) {
        val instance = row as RowScopeInstance
        val impl = composer as ComposerImpl
        var flags = changed
        // Bits 1 and 2 both being zero means the caller did not say whether the scope changed, so
        // the composer is asked: 4 means changed and 2 means the same. For example, changed 0 with
        // an unchanged scope gives flags 2.
        if ((flags and 6) == 0) {
            flags = flags or (if (impl.changed(instance)) 4 else 2)
        }
        // With flags 2, masking with 0x13 gives 2, which is not 18, so the second argument is
        // true.
        if (impl.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // Only the scope bits (mask 0xe) are passed on to the label.
            PermissionGuardSingletons.requestPermissionsLabel.invoke(instance, Color(contentColor.toULong()), impl, flags and 0xe)
        } else {
            impl.skipToGroupEnd()
        }
    }
}
