/*
 * Returns a fresh set from the fields of owner on each invoke, and AddressFields wraps it in lazy
 * so each set is built once. The casts require owner's fields to be AddressField instances, which
 * holds for AddressFields built with any classId but 1.
 */
package contacts.core

import kotlin.jvm.internal.Lambda

/**
 * Builds the address field sets: all fields for [classId] 0, the matching fields otherwise.
 */
public class AddressFieldSets(
    @JvmField public val owner: AddressFields,
    @JvmField public val classId: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Any classId other than 0 gives the one-element set, not only 1.
     */
    override fun invoke(): Any? = when (classId) {
        // Ten fields in declaration order, each cast to AddressField.
        0 -> setOf(
            owner.Type as AddressField,
            owner.Label as AddressField,
            owner.FormattedAddress as AddressField,
            owner.Street as AddressField,
            owner.PoBox as AddressField,
            owner.Neighborhood as AddressField,
            owner.City as AddressField,
            owner.Region as AddressField,
            owner.PostCode as AddressField,
            owner.Country as AddressField
        )
        else -> setOf(
            owner.FormattedAddress as AddressField
        )
    }
}
