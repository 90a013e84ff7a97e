package com.dorritix.realcompose

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

import io.sentry.SentryUUID

import kotlin.jvm.functions.Function2

/**
 * Restart lambda that re-invokes ARAppContainer with the captured arguments, so the composer can
 * recompose that call on its own.
 */
class ARAppContainerLambda1(
    val modifier: Modifier,
    val enabled: Boolean,
    val content: ComposableLambdaImpl,
    val baseChanged: Int
) :
    Function2<ComposerImpl, Int, Unit> {
    override fun invoke(kComposer: ComposerImpl, kChanged: Int) {
        // Setting the low bit forces the re-invoked call to run instead of skipping.
        val updatedFlags = Updater.updateChangedFlags(baseChanged or 0b1)
        SentryUUID.ARAppContainer(
            modifier,
            enabled,
            content,
            kComposer,
            updatedFlags
        )
    }
}
