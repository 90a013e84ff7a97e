package com.sylera.ari.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sylera.ari.ui.AriColors

/** A fade from the background colour to transparent, laid over the edge where content scrolls away. */
@JvmName("EdgeShadow_eFhSheU")
@Composable
fun EdgeShadow(modifier: Modifier = Modifier) {
    // The gradient runs from transparent at the top to the background at the bottom, over a fixed
    // 24dp height across the full width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(Brush.verticalGradient(listOf(Color.Transparent, AriColors.GeneralBackground))),
    )
}
