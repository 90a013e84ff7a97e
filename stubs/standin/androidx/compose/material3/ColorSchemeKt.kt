@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package standin.androidx.compose.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.fromToken as schemeColor
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

/**
 * Stand-in for material3's colour scheme composition local and its token lookup, internal in the
 * library. R8 passes a token as its ordinal plus one.
 */
object ColorSchemeKt {
    @JvmField
    val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme

    /**
     * Token 1 reads the first entry; 0 throws.
     */
    @JvmStatic
    fun fromToken(scheme: ColorScheme, token: Int): Color = scheme.schemeColor(ColorSchemeKeyTokens.entries[token - 1])
}
