package standin.androidx.compose.foundation

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Stand-in for foundation's background modifier under the name R8 gave its file in the first commit. */
object ImageKt {
    @JvmStatic
    fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
}
