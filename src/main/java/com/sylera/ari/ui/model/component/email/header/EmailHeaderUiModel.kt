package com.sylera.ari.ui.model.component.email.header

/**
 * Holds the subject together with how expanded the header is.
 */
data class EmailHeaderUiModel(
    val subject: String,
    val expandState: EmailHeaderExpandState
)
