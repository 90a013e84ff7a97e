package com.sylera.ari.ui.model.component.email.header

/**
 * Holds the subject together with how expanded the header is.
 */
data class EmailHeaderUiModel(
    val subject: String,
    val expandState: EmailHeaderExpandState
) {
    /** How the email stands for the user; a draft of theirs is shown with its fields labelled. */
    enum class Status { UnreadWithDraft, UnreadNoDraft, Archived, AgentDraft, UserDraft }
}
