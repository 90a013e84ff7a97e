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
