/*
 * Stand-in for contacts-android's Table (not served): a table of the contacts provider, by its
 * content URI. The first commit's tables pass it with R8's kind number first.
 */
package contacts.core.entities.table;

public abstract class Table {
    public final int kind;
    public final Object uri;

    protected Table(int kind, Object uri) {
        this.kind = kind;
        this.uri = uri;
    }
}
