package standin.androidx.compose.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Stand-in for Compose's private ComposedModifier as the first commit builds it from a compiled
 * factory (modifier, composer, changed flags); it is the library's `composed` of that factory.
 */
@Suppress("UNCHECKED_CAST")
class ComposedModifier(factory: (Modifier, Composer, Int) -> Modifier) :
    Modifier by Modifier.composed(factory = factory as @Composable Modifier.() -> Modifier)
