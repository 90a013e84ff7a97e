package standin.androidx.compose.ui.unit

import androidx.compose.ui.unit.Dp as ComposeDp

/**
 * Stand-in for Compose's Dp value class as the Java sources of the first commit read it: a dp
 * count, compared and printed by the names Java sees after the compiler mangles them.
 */
object Dp {
    @JvmStatic fun equals_impl0(first: Float, second: Float): Boolean = first == second

    @JvmStatic fun toString_impl(value: Float): String = ComposeDp(value).toString()
}
