/*
 * Stand-in for contacts-android (contacts.core, not served): the field and ordering types that the
 * first commit's pieces of it build on. A data field names a column of the contacts provider's
 * tables; an order orders a query by a field.
 */
package contacts.core

/** A column of the contacts provider's tables; [required] ones are always read. */
abstract class AbstractDataField {
    abstract val columnName: String
    abstract val required: Boolean
}

/** Orders a query by [field], ascending or not, in the provider's ORDER BY form. */
class OrderBy(private val field: AbstractDataField, private val ascending: Boolean) {
    override fun toString(): String = "${field.columnName} ${if (ascending) "ASC" else "DESC"}"
}

/** A set of data fields; [all] are the fields a query reads. */
abstract class AbstractDataFieldSet {
    abstract val all: Set<AbstractDataField>
}

data class AddressField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class EmailField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class EventField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class ImField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class RelationField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class DataRawContactsField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class GroupMembershipField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class SipAddressField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class WebsiteField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class PhotoField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

data class RawContactsField(override val columnName: String, override val required: Boolean = false) : AbstractDataField()

/**
 * The three-field sets that R8 merged under this name, by [classId]: 1 the contact's options
 * (starred, ringtone, voicemail; matched by its id), 2 email, 3 event, 4 relation, any other IM.
 */
class ImFields(private val classId: Int) : AbstractDataFieldSet() {
    val Protocol: AbstractDataField
    val CustomProtocol: AbstractDataField
    val Data: AbstractDataField
    val forMatching: AbstractDataField

    init {
        val columns = when (classId) {
            1 -> listOf("starred", "custom_ringtone", "send_to_voicemail", "_id")
            2 -> listOf("data2", "data3", "data1", "data1")
            3 -> listOf("data2", "data3", "data1", "data1")
            4 -> listOf("data2", "data3", "data1", "data1")
            else -> listOf("data5", "data6", "data1", "data1")
        }
        val field: (String) -> AbstractDataField = when (classId) {
            1 -> { column -> DataContactsField(column) }
            2 -> ::EmailField
            3 -> ::EventField
            4 -> ::RelationField
            else -> ::ImField
        }
        Protocol = field(columns[0])
        CustomProtocol = field(columns[1])
        Data = field(columns[2])
        forMatching = field(columns[3])
    }

    @Suppress("UNCHECKED_CAST")
    override val all: Set<AbstractDataField>
        get() = when (classId) {
            1 -> SharedLazyInitializer(4, this).invoke()
            2 -> EmailFieldSets(this, 0).invoke()
            3 -> SharedLazyInitializer(0, this).invoke()
            4 -> SharedLazyInitializer(9, this).invoke()
            else -> setOf(Protocol, CustomProtocol, Data)
        } as Set<AbstractDataField>
}

/** The one-field sets that R8 merged under this name, by [classId]: 0 note, 1 group membership, 2 SIP address, 3 website, 4 the raw contact's id. */
class NoteFields(classId: Int) {
    val Note: AbstractDataField = when (classId) {
        0 -> DataRawContactsField("data1")
        1 -> GroupMembershipField("data1")
        2 -> SipAddressField("data1")
        3 -> WebsiteField("data1")
        else -> DataRawContactsField("raw_contact_id")
    }
}

/** The photo's fields: its file id and its thumbnail. */
class PhotoFields {
    val PhotoFileId = PhotoField("data14")
    val PhotoThumbnail = PhotoField("data15")
}

/** The raw contact's option fields. */
class RawContactsOptionsFields {
    val Id = RawContactsField("_id", true)
    val Starred = RawContactsField("starred")
    val CustomRingtone = RawContactsField("custom_ringtone")
    val SendToVoicemail = RawContactsField("send_to_voicemail")
}
