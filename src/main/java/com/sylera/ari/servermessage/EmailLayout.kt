/*
 * Describes an email as a serializable UI layout node, made of a header with subject and
 * timestamp, a sender badge, To and Cc recipient badges, body text and a status. It is written
 * with kotlinx.serialization under the type name "email-layout". Its hand-written equality,
 * hashing and string form cover the email content only.
 */
package com.sylera.ari.servermessage

import java.time.ZonedDateTime

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("email-layout")
class EmailLayout(
    override val style: UiNodeStyle? = null,
    val header: Header,
    val from: ContactBadge,
    val recipientsTo: List<ContactBadge>,
    val recipientsCc: List<ContactBadge> = listOf(),
    val body: String,
    val status: EmailStatus = EmailStatus.Unknown,
) : UILayout(style) {

    /**
     * The timestamp is written through ZonedDateTimeSerializer.
     */
    @Serializable
    class Header(
        val subject: String,
        @Serializable(ZonedDateTimeSerializer::class) val dateTime: ZonedDateTime
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false

            if (subject != other.subject) return false
            // ZonedDateTime equality also compares offset and zone, so the same instant in two
            // zones makes headers unequal.
            if (dateTime != other.dateTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = subject.hashCode()
            result = 31 * result + dateTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "Header(subject=$subject, dateTime=$dateTime)"
        }
    }

    /**
     * The style field is left out of this comparison, so layouts that differ only in style are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailLayout) return false

        if (header != other.header) return false
        if (from != other.from) return false
        if (recipientsTo != other.recipientsTo) return false
        // List equality is ordered, so the same recipients in another order make the layouts
        // unequal.
        if (recipientsCc != other.recipientsCc) return false
        if (body != other.body) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Style is skipped here as in equals, so equal layouts always hash alike.
     */
    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + recipientsTo.hashCode()
        result = 31 * result + recipientsCc.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailLayout(header=$header, from=$from, recipientsTo=$recipientsTo, recipientsCc=$recipientsCc, body=$body, status=$status)"
    }
}
