/*
 * Pairs the platform ContactsContract.Data content URI with level 2 in one shared Table singleton,
 * INSTANCE.
 */
package contacts.core.entities.table;

import android.provider.ContactsContract;

import java.util.Objects;

public final class Table$Data extends Table {
    public static final Table$Data INSTANCE = new Table$Data(2, Objects.requireNonNull(ContactsContract.Data.CONTENT_URI));

    public Table$Data(int level, Object uri) {
        super(level, uri);
    }
}
