/*
 * Holds what a button needs to draw: label, kind, size, optional icons, state and shape.
 */
package com.sylera.ari.ui.model.component

import androidx.annotation.DrawableRes

/**
 * endIconRes has no default, so callers must pass it, even as null.
 */
data class ButtonUiModel(
    val text: String,
    val type: ButtonType,
    val size: ButtonSize,
    @param:DrawableRes val startIconRes: Int? = null,
    @param:DrawableRes val endIconRes: Int?,
    val state: ButtonState = ButtonState.Default,
    val shape: ButtonShape,
)
