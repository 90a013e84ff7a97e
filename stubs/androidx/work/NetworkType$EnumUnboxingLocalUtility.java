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
}
