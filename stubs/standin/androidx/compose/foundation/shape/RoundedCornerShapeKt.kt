package standin.androidx.compose.foundation.shape

import androidx.compose.foundation.shape.CircleShape as ComposeCircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Stand-in for foundation's rounded corner shapes as the Java sources of the first commit reach
 * them: the circle (a private field in the library) and a shape of one radius in dp (its mangled
 * name).
 */
object RoundedCornerShapeKt {
    @JvmField
    val CircleShape = ComposeCircleShape

    @JvmStatic
    fun RoundedCornerShape_0680j_4(radius: Float) = RoundedCornerShape(radius.dp)
}
