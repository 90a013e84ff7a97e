package contacts.core

import kotlin.jvm.internal.Lambda

/**
 * Builds the email field sets: all fields for [classId] 0, the matching fields otherwise.
 */
public class EmailFieldSets(
    @JvmField public val owner: ImFields,
    @JvmField public val classId: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Class 0 gives all three fields, and any other value gives only Data. The owner's fields must
     * be EmailField instances, or the casts throw ClassCastException.
     */
    override fun invoke(): Any? = when (classId) {
        // setOf keeps insertion order, so iteration gives Protocol, CustomProtocol, Data. Each
        // call builds a new set.
        0 -> setOf(
            owner.Protocol as EmailField,
            owner.CustomProtocol as EmailField,
            owner.Data as EmailField
        )
        else -> setOf(owner.Data as EmailField)
    }
}
