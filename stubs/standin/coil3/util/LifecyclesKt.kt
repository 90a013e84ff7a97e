package standin.coil3.util

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Stand-in for Compose helpers that R8 merged into Coil's LifecyclesKt in the first commit: a
 * modifier materialised by the composer, and sp units.
 */
object LifecyclesKt {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

    @JvmStatic
    @JvmName("getSp")
    fun getSp(value: Int): TextUnit = value.sp

    @JvmStatic
    @JvmName("getSp")
    fun getSp(value: Double): TextUnit = value.sp
}
