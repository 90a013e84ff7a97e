package standin.androidx.compose.foundation.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

/** Stand-in for foundation's cached fill-max-size modifier, private in the library. */
object SizeKt {
    @JvmField
    val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()
}
