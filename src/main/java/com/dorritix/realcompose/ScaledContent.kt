@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Sets [content] as the activity's content, laid out as on the glasses' reference screen (1920 px
 * at 280 dpi) whatever the display.
 */
fun ComponentActivity.setScaledContent(content: @Composable () -> Unit) {
    setContent {
        // content must be a ComposableLambdaImpl, or the cast throws ClassCastException when the
        // content is first composed.
        SetScaledContentKt.Scaled(resources.displayMetrics, content as ComposableLambdaImpl, currentComposer, 0)
    }
}
