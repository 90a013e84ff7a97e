package standin.kotlin.time;

/**
 * Stand-in for Kotlin's Duration as the Java sources of the first commit read it: durations in
 * Kotlin's long encoding (value shifted left by one, low bit set for milliseconds), as constants.
 */
public final class Duration {
    /** The encoding of Duration.INFINITE: the largest millisecond count. */
    public static final long INFINITE = Long.MAX_VALUE;

    public static final Companion Companion = new Companion();

    /** Stand-in for the companion the first commit reads once before building a duration. */
    public static final class Companion {
        private Companion() {
        }
    }

    private Duration() {
    }
}
