package com.sylera.ari.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.sylera.ari.ui.model.layout.LayoutUiModel

/** Draws [layoutUiModel] with the composable registered for its class, as a composable call. */
@Composable
fun LayoutRenderer.Render(layoutUiModel: LayoutUiModel, modifier: Modifier) {
    // 0 leaves every argument's change state unknown, so Render compares them itself.
    Render(layoutUiModel, modifier, currentComposer, 0)
}
