package standin.androidx.compose.ui.graphics

import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Stand-in for Compose's Color value class as the Java sources of the first commit read it: colours
 * are packed longs, and the helpers carry the names Java sees after the compiler mangles them.
 */
object Color {
    @JvmField val White: Long = ComposeColor.White.value.toLong()
    @JvmField val Black: Long = ComposeColor.Black.value.toLong()
    @JvmField val Transparent: Long = ComposeColor.Transparent.value.toLong()
    @JvmField val Unspecified: Long = ComposeColor.Unspecified.value.toLong()

    /** The packed colour a boxed Color holds. */
    @JvmStatic fun unbox(color: Any): Long = (color as ComposeColor).value.toLong()

    @JvmStatic fun equals_impl0(first: Long, second: Long): Boolean = first == second

    @JvmStatic fun hashCode_impl(color: Long): Int = color.toULong().hashCode()

    @JvmStatic fun toString_impl(color: Long): String = ComposeColor(color.toULong()).toString()
}
