/*
 * Pairs the platform ContactsContract.RawContacts content URI with level 2 in a shared INSTANCE;
 * requireNonNull makes a null URI fail during class initialization.
 */
package contacts.core.entities.table;

import android.provider.ContactsContract;

import java.util.Objects;

/**
 * Table corresponding to the `ContactsContract.RawContacts` table.
 */
public final class Table$RawContacts extends Table {
    public static final Table$RawContacts INSTANCE = new Table$RawContacts(2, Objects.requireNonNull(ContactsContract.RawContacts.CONTENT_URI));

    public Table$RawContacts(int level, Object uri) {
        super(level, uri);
    }
}
