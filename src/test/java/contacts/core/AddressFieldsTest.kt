/*
 * Checks that `AddressFields(0)` has 10 postal fields and matches only on the formatted address,
 * while `AddressFields(1)` also takes in contact columns.
 */
package contacts.core

import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddressFieldsTest {
    @Test
    fun postalFieldsMatchOnTheFormattedAddressAndContactFieldsTakeInTheirOptions() {
        val postal = AddressFields(0)
        assertEquals(10, postal.all.size)
        // forMatchingDelegate is a Lazy, so reading value forces it; the result must be exactly
        // the formatted-address field.
        assertEquals(setOf(AddressField(StructuredPostal.FORMATTED_ADDRESS)), (postal.forMatchingDelegate as Lazy<*>).value)
        val contact = AddressFields(1).all.map { it.columnName }
        assertTrue(contact.containsAll(listOf("contact_id", "lookup", "display_name", "has_phone_number")))
        // The contact variant has more columns than the four named, so the count must exceed 9.
        assertTrue(contact.size > 9)
    }
}
