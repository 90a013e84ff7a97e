package standin.androidx.compose.ui.graphics

import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.RectangleShape as ComposeRectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * Stand-in for the Compose graphics helpers that R8 merged under the name Brush in the Java sources
 * of the first commit: a colour from its ARGB long, packed the way Compose packs it, and the
 * rectangle shape.
 */
object Brush {
    @JvmField val RectangleShape: Shape = ComposeRectangleShape

    @JvmStatic fun Color(argb: Long): Long = ComposeColor(argb).value.toLong()
}
