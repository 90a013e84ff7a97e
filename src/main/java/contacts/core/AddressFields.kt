package contacts.core

import android.provider.ContactsContract
import java.io.Serializable

/**
 * A set of data fields: the address fields, or the contact-level fields when [classId] is 1.
 */
public class AddressFields(@JvmField public val classId: Int) : AbstractDataFieldSet() {

    @JvmField
    public val Type: AbstractDataField

    @JvmField
    public val Label: AbstractDataField

    @JvmField
    public val FormattedAddress: AbstractDataField

    @JvmField
    public val Street: AbstractDataField

    @JvmField
    public val PoBox: AbstractDataField

    @JvmField
    public val Neighborhood: Any

    @JvmField
    public val City: AbstractDataField

    @JvmField
    public val Region: AbstractDataField

    @JvmField
    public val PostCode: AbstractDataField

    @JvmField
    public val Country: AbstractDataField

    @JvmField
    public val allDelegate: Lazy<Any?>

    /**
     * Lazily built set of the fields used for matching; empty for the contact-level fields.
     */
    @JvmField
    public val forMatchingDelegate: Serializable

    /**
     * Both branches must assign every field because they are non-null vals. classId 1 gives
     * contact-table columns, and any other value gives postal address columns.
     */
    init {
        when (classId) {
            // Contact-level fields
            1 -> {
                // Only the "contact_id" field is created with required set to true. The others use
                // the default, false.
                Type = DataContactsField("contact_id", true)
                Label = DataContactsField("lookup")
                FormattedAddress = DataContactsField("display_name")
                Street = DataContactsField("display_name_alt")
                PoBox = DataContactsField("contact_last_updated_timestamp")
                // Here Neighborhood holds a whole ImFields(1) set rather than one field, which is
                // why it is typed Any. Case 3 of SharedLazyInitializer merges that set's all into
                // this one.
                Neighborhood = ImFields(1)
                City = DataContactsField("photo_uri")
                Region = DataContactsField("photo_thumb_uri")
                PostCode = DataContactsField("photo_file_id")
                Country = DataContactsField("has_phone_number")
                allDelegate = lazy(SharedLazyInitializer(3, this))
                // For classId 1 this holds a plain empty set, not a Lazy. Readers of
                // forMatchingDelegate must expect either shape.
                forMatchingDelegate = emptySet<AbstractDataField>() as Serializable
            }
            else -> {
                Type = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)
                Label = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.LABEL)
                FormattedAddress = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)
                Street = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.STREET)
                PoBox = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)
                Neighborhood = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)
                City = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.CITY)
                Region = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.REGION)
                PostCode = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)
                Country = AddressField(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)
                allDelegate = lazy(AddressFieldSets(this, 0))
                // Case 1 of AddressFieldSets yields only FormattedAddress.
                forMatchingDelegate = lazy(AddressFieldSets(this, 1)) as Serializable
            }
        }
    }


    /**
     * The first read builds the set through the lazy, and later reads reuse it. For classId 1 it
     * also holds the entries of Neighborhood's all.
     */
    @Suppress("UNCHECKED_CAST")
    override val all: Set<AbstractDataField>
        get() = allDelegate.value as Set<AbstractDataField>
}
