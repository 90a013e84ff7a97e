package com.dorritix.realcompose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl

/** The kit's palette, dark or light as the system is, and its typography around [content]. */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The content is wrapped as a tracked composable lambda. A changed value of 0 leaves the
    // callee to compare every argument itself.
    ThemeKt.AppTheme(darkTheme, null, null, null, ComposableLambdaImpl(2079454402, content, true), currentComposer, 0)
}
