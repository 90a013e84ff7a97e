/*
 * Models an email action confirmation layout as a status, a subject line and optional prompt text.
 */
package com.sylera.ari.ui.model.layout.email

import com.sylera.ari.ui.model.layout.LayoutUiModel

data class EmailConfirmActionUiModel(
    val status: Status,
    val subject: String,
    val wording: Wording?
) : LayoutUiModel() {
    enum class Status {
        Pending,
        Success,
        Error
    }
    /**
     * Groups the question and both button labels, so the whole prompt is either present or null.
     */
    data class Wording(
        val question: String,
        val confirmLabel: String,
        val cancelLabel: String
    )
}
