package com.dorritix.realcompose

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.emoji2.text.EmojiProcessor

import io.sentry.DateUtils

class NavigableButtonLambda(
    val onClick: Function0<Unit>,
    val processor: EmojiProcessor,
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
     * The flags passed in are ignored; the call always sends updated flags built from 385.
     */
    override fun invoke(composer: Composer, changed: Int) {
        DateUtils.NavigableButton_zkGwlcM(onClick, processor, modifier, containerColor, contentColor, disabledContainerColor, disabledContentColor, accentColor, borderColor, shape, contentPadding, composer as ComposerImpl, Updater.updateChangedFlags(385))
    }
}
