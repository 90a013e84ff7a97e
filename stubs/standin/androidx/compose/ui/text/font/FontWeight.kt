package standin.androidx.compose.ui.text.font

import androidx.compose.ui.text.font.FontWeight as ComposeFontWeight

/** Stand-in for Compose's FontWeight companion as Java reads it in the first commit: static constants. */
object FontWeight {
    @JvmField val Bold: ComposeFontWeight = ComposeFontWeight.Bold
}
