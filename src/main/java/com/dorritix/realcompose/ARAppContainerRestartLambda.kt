/*
 * Restart lambda that calls ARAppContainer again with the modifier, enabled flag and content it
 * captured when the composer recomposes that scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.dorritix.realcompose

import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

import kotlin.jvm.functions.Function2

class ARAppContainerRestartLambda(
    val modifier: Modifier,
    val enabled: Boolean,
    val content: ComposableLambdaImpl,
    val baseChanged: Int
) :
    Function2<ComposerImpl, Int, Unit> {
    override fun invoke(kComposer: ComposerImpl, kChanged: Int) {
        // The incoming kChanged is ignored. The captured baseChanged is reused with its low bit
        // set before updateChangedFlags processes it, e.g. 4 becomes 5.
        val updatedFlags = Updater.updateChangedFlags(baseChanged or 0b1)
        ComposableCalls.ARAppContainer(
            modifier,
            enabled,
            content,
            kComposer,
            updatedFlags
        )
    }
}
