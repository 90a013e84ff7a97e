package standin.androidx.compose.ui.graphics

import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Stand-in for the Compose graphics helpers that R8 merged under the name Brush in the Java sources
 * of the first commit: a colour from its ARGB long, packed the way Compose packs it.
 */
object Brush {
    @JvmStatic fun Color(argb: Long): Long = ComposeColor(argb).value.toLong()
}
