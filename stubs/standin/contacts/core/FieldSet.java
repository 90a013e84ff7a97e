package standin.contacts.core;

import java.util.List;

/** Stand-in for Kotlin's listOf, which R8 merged into a contacts-android class in the first commit. */
public final class FieldSet {
    private FieldSet() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
