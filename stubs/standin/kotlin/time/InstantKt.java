package standin.kotlin.time;

import kotlin.time.DurationUnit;

/**
 * Stand-in for Kotlin's Int.toDuration, which R8 filed under InstantKt in the first commit: the
 * duration in Kotlin's long encoding (nanoseconds shifted left by one).
 */
public final class InstantKt {
    private InstantKt() {
    }

    /**
     * Nanoseconds only; Kotlin switches to milliseconds beyond 2^62−1 ns.
     */
    public static long toDuration(int value, DurationUnit unit) {
        return java.util.concurrent.TimeUnit.NANOSECONDS.convert(value, kotlin.time.DurationUnitKt.toTimeUnit(unit)) << 1;
    }
}
