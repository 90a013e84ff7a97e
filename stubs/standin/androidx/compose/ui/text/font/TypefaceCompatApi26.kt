package standin.androidx.compose.ui.text.font

import android.graphics.Paint

/**
 * Stand-in for Compose's TypefaceCompatApi26, private in the library, whose per-thread Paint a
 * merged class of the first commit reuses to derive typefaces with variation settings.
 */
object TypefaceCompatApi26 {
    val threadLocalPaint = ThreadLocal<Paint>()
}
