package com.dorritix.realcompose.scrollbar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A thumb showing which part of [scrollState]'s content is in view; nothing while everything fits.
 */
@JvmName("VerticalScrollbar")
@Composable
fun VerticalScrollbar(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    color: Color = MaterialTheme.colorScheme.onSurface,
) {
    Canvas(modifier.width(6.dp)) {
        val hidden = scrollState.maxValue
        // maxValue is 0 while the content fits. In that case nothing is drawn, and the divisions
        // below never divide by zero.
        if (hidden > 0) {
            // The thumb height is the viewport's share of all content. For example, a 1000 px view
            // over 3000 px hidden gives 1000*1000/4000 = 250 px.
            val thumbHeight = size.height * size.height / (size.height + hidden)
            // The thumb moves linearly from 0 to height minus thumb. With the numbers above at
            // value 1500 of 3000: 750*1500/3000 = 375 px.
            val top = (size.height - thumbHeight) * scrollState.value / hidden
            ScrollbarFillLambda(
                color.value.toLong(),
                Offset(0f, top).packedValue,
                Size(size.width, thumbHeight).packedValue,
                CornerRadius(size.width / 2).packedValue,
            ).invoke(this)
        }
    }
}

/** Keeps page [page] (a page being one viewport height) in view, also when the layout changes. */
@JvmName("ScrollToPageEffect")
@Composable
fun ScrollState.ScrollToPageEffect(page: Int) {
    // The effect is keyed on the state and the page, so a new page cancels the running scroll and
    // starts a new one.
    LaunchedEffect(this, page) { scrollToPageState(this@ScrollToPageEffect, page) }
}
