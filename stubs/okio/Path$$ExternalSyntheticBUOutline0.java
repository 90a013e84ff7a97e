package okio;

/**
 * Stand-in for an R8 outline class that the shrinker filed under okio: shared throws of the first
 * commit's classes. No library publishes it, so it is written here with the calls made to it.
 */
public final class Path$$ExternalSyntheticBUOutline0 {
    private Path$$ExternalSyntheticBUOutline0() {
    }

    /** `throw IllegalArgumentException(message)`. */
    public static void m$2(String message) {
        throw new IllegalArgumentException(message);
    }

    /** `error(message)`. */
    public static void m$3(String message) {
        throw new IllegalStateException(message);
    }
}
