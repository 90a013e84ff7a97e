package com.dorritix.realcompose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The navigable button's composed modifier: the focus modifiers before it already make the button
 * navigable, so it adds nothing to them.
 */
class NavigableButtonModifier : (Modifier, Composer, Int) -> Modifier {
    /**
     * Returns its input, so it adds no element to the modifier chain.
     */
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = modifier
}
