/*
 * Wraps Material 3's endless circular progress indicator with the kit's defaults: the theme's
 * primary colour and a 6 dp stroke with round ends on a transparent track, so only the moving arc
 * shows.
 */
package com.dorritix.realcompose

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** An endless circular progress indicator in the kit's proportions. */
@JvmName("ARCircularProgressIndicator")
@Composable
fun ARCircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = 6.dp,
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = StrokeCap.Round,
) {
    // No progress value is passed, so the indicator keeps spinning.
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
        trackColor = trackColor,
        strokeCap = strokeCap,
    )
}
