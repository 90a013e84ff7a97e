package standin.androidx.compose.ui.text.font

import androidx.compose.ui.text.font.FontFamily as ComposeFontFamily

/** Stand-in for Compose's FontFamily companion as Java reads it in the first commit: static constants. */
object FontFamily {
    @JvmField val Default: ComposeFontFamily = ComposeFontFamily.Default
}
