/*
 * Holds the full state of an email view layout: header, sender and recipient badges, send time,
 * body text, scroll progress, display mode and status.
 */
package com.sylera.ari.ui.model.layout.email

import com.sylera.ari.servermessage.EmailStatus
import com.sylera.ari.ui.model.component.contact.ContactBadgeUiModel
import com.sylera.ari.ui.model.component.email.header.EmailHeaderUiModel
import com.sylera.ari.ui.model.layout.LayoutUiModel
import java.time.Instant
import kotlinx.collections.immutable.ImmutableList

/**
 * dateTime is a java.time.Instant, a point in time with no zone attached; bodyPagesScrolled is a
 * plain Int, and status reuses the header's Status type.
 */
data class EmailLayoutUiModel(
    val header: EmailHeaderUiModel,
    val from: ContactBadgeUiModel,
    val dateTime: Instant,
    val recipientsTo: ImmutableList<ContactBadgeUiModel>,
    val recipientsCc: ImmutableList<ContactBadgeUiModel>,
    val body: String,
    val bodyPagesScrolled: Int,
    val mode: EmailLayoutMode,
    val status: EmailHeaderUiModel.Status
) : LayoutUiModel()
