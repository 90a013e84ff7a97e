package contacts.core

/**
 * A data field for a column of the contacts table.
 *
 * @param columnName the name of the column.
 */
data class DataContactsField(
    override val columnName: String,
    override val required: Boolean = false
) : AbstractDataField()
