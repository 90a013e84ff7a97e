package com.sylera.ari.servermessage

import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A vertical list of emails.
 * Each item shows the sender information, subject and status of an email.
 */
@Serializable
@SerialName("email-list-layout")
data class EmailListLayout(
        override val style: UiNodeStyle? = null,
        val header: Header,
        val items: List<EmailListItem>,
        val hasPreviousPage: Boolean = false,
        val hasNextPage: Boolean
): UILayout() {

    /**
     * Both fields have no default, so kotlinx.serialization rejects a header missing either one
     * instead of filling it in.
     */
    @Serializable
    data class Header(
        val logoUrl: String,
        val title: String
    )

    /**
     * @param subject e.g. "Important meeting notes"
     * @param dateTime e.g. 2018-06-30T16:33:02-07:00
     */
    @Serializable
    data class EmailListItem(
        val senderImageUrl: String?,
        val senderDisplayName: String,
        val recipients: List<EmailParticipant> = emptyList(),
        val subject: String,
        val status: EmailStatus = EmailStatus.Unknown,
        @Serializable(ZonedDateTimeSerializer::class)
        val dateTime: ZonedDateTime
    )

    /**
     * One entry of an item's recipients. Only displayName is required; an absent imageUrl decodes
     * to null.
     */
    @Serializable
    data class EmailParticipant(
        val displayName: String,
        val imageUrl: String? = null
    )
}
