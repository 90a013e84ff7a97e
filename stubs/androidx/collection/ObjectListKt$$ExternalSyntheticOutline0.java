package androidx.collection;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Stand-in for an R8 outline class: the shrinker moved string building and hashCode steps that many
 * classes share into this one. No library publishes it, so it is written here with the calls the
 * first commit makes.
 */
public final class ObjectListKt$$ExternalSyntheticOutline0 {
    private ObjectListKt$$ExternalSyntheticOutline0() {
    }

    public static String m(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    public static String m(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String m(int value, String prefix) {
        return prefix + value;
    }

    public static String m(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String m(String first, int value, String second, int other, String third) {
        return first + value + second + other + third;
    }

    /** One step of a data class hashCode: (hash + field) * 31. */
    public static int m(int field, int hash, int multiplier) {
        return (hash + Integer.hashCode(field)) * multiplier;
    }

    public static int m(int hash, String field, int multiplier) {
        return (hash + field.hashCode()) * multiplier;
    }

    public static int m(int hash, int multiplier, boolean field) {
        return (hash + Boolean.hashCode(field)) * multiplier;
    }

    /** Writes a node's composite key hash, remembering it so an unchanged hash is not written again. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void m(int hash, Composer composer, int value, Function2 block) {
        composer.updateRememberedValue(hash);
        composer.apply(value, block);
    }

    /** The failure R8 outlined for a value no branch handles: an IllegalStateException naming it. */
    public static IllegalStateException m(Object value) {
        return new IllegalStateException("Unexpected value: " + value);
    }
}
