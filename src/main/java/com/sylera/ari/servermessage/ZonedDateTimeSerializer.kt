/*
 * Serializes as a string: writing keeps only the offset of the value's zone, and reading gives a
 * ZonedDateTime whose zone is that fixed offset, so a region zone id does not survive a round
 * trip.
 */
package com.sylera.ari.servermessage

import java.time.ZonedDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A date and time with its offset as ISO-8601 text, such as "2018-06-30T16:33:02-07:00". */
object ZonedDateTimeSerializer : KSerializer<ZonedDateTime> {
    override val descriptor = PrimitiveSerialDescriptor("ZonedDateTime", PrimitiveKind.STRING)

    /**
     * Goes through OffsetDateTime so the text carries a numeric offset and no bracketed zone id
     * that other readers might reject.
     */
    override fun serialize(encoder: Encoder, value: ZonedDateTime) = encoder.encodeString(value.toOffsetDateTime().toString())

    /**
     * ZonedDateTime.parse throws DateTimeParseException for text that is not ISO zoned date-time.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime = ZonedDateTime.parse(decoder.decodeString())
}
