package com.dorritix.networking

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * UI lambdas that R8 placed beside the HTTP client, selected by [classId]. 10 is the navigable
 * button's composed modifier: the focus modifiers before it already make the button navigable, so
 * it adds nothing to them.
 */
class HttpClientLambdas(private val classId: Int) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = when (classId) {
        10 -> modifier
        else -> error("No lambda $classId")
    }
}
