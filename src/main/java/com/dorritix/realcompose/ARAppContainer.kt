package com.dorritix.realcompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorritix.realcompose.theme.AppTheme

/**
 * The root of an app on the glasses: the kit's theme and a full-size box centring the content, on
 * the theme's background when [enabled] (an app of its own) and see-through otherwise (over other
 * apps).
 */
@Composable
fun ARAppContainer(modifier: Modifier, enabled: Boolean, content: @Composable BoxScope.() -> Unit) {
    // The glasses' display is see-through: black shows as clear, so the kit is always dark.
    AppTheme(darkTheme = true) {
        // The caller's modifier comes first, so its constraints apply before fillMaxSize. With
        // enabled false no background is drawn, and what lies below shows through.
        Box(
            modifier = modifier
                .fillMaxSize()
                .then(if (enabled) Modifier.background(MaterialTheme.colorScheme.background) else Modifier),
            contentAlignment = Alignment.Center,
            content = content,
        )
    }
}
