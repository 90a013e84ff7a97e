package androidx.work;

/**
 * Stand-in for an R8 outline class that the shrinker filed under WorkManager's NetworkType: string
 * building shared by several classes. No library publishes it, so it is written here with the calls
 * the first commit makes.
 */
public final class NetworkType$EnumUnboxingLocalUtility {
    private NetworkType$EnumUnboxingLocalUtility() {
    }

    public static String m(String first, String value, String second, String other, String third) {
        return first + value + second + other + third;
    }

    /** The name of an enum constant, which R8 passed as its ordinal; the first commit passes the constant. */
    public static String stringValueOf$7(Object constant) {
        return String.valueOf(constant);
    }
}
