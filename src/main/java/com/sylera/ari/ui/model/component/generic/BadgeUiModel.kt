/*
 * A badge's visible text paired with the colour model it uses.
 */
package com.sylera.ari.ui.model.component.generic

data class BadgeUiModel(
    val text: String,
    val color: BadgeColorUiModel,
)
