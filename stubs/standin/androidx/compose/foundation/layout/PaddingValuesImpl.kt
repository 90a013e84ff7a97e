package standin.androidx.compose.foundation.layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

/**
 * Stand-in for foundation's PaddingValuesImpl, whose constructor Java cannot call: paddings in dp,
 * start, top, end and bottom.
 */
class PaddingValuesImpl(start: Float, top: Float, end: Float, bottom: Float) :
    PaddingValues by PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
