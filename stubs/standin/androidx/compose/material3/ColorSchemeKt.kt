@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package standin.androidx.compose.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** Stand-in for material3's colour scheme composition local, internal in the library. */
object ColorSchemeKt {
    @JvmField
    val LocalColorScheme: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme
}
