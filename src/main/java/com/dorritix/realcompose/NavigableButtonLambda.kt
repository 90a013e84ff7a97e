/*
 * Wraps a NavigableButton call as a composable function value. On each invoke it passes every
 * captured argument and the composer to ComposableCalls.NavigableButton_zkGwlcM.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE_IN_CONSTRUCTOR")

package com.dorritix.realcompose

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import standin.androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.focus.FocusRequester

class NavigableButtonLambda(
    val onClick: Function0<Unit>,
    val processor: FocusRequester,
    val modifier: Modifier,
    val containerColor: Long,
    val contentColor: Long,
    val disabledContainerColor: Long,
    val disabledContentColor: Long,
    val accentColor: Long,
    val borderColor: Long,
    val shape: Shape,
    val contentPadding: PaddingValuesImpl,
    // Not read: the call below always uses fixed changed flags
    flags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is ignored, and the same fixed flags go to the call every time.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ComposableCalls.NavigableButton_zkGwlcM(onClick, processor, modifier, containerColor, contentColor, disabledContainerColor, disabledContentColor, accentColor, borderColor, shape, contentPadding, composer as ComposerImpl, Updater.updateChangedFlags(385))
    }
}
