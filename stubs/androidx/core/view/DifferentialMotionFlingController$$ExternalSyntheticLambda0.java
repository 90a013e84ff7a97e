package androidx.core.view;

import kotlin.NoWhenBranchMatchedException;

/**
 * Stand-in for an R8 outline class that the shrinker filed under androidx.core: the throws that
 * several classes share (a `when` without a matching branch, `error(...)`). No library publishes
 * it, so it is written here with the calls the first commit makes.
 */
public final class DifferentialMotionFlingController$$ExternalSyntheticLambda0 {
    private DifferentialMotionFlingController$$ExternalSyntheticLambda0() {
    }

    /** A `when` over a closed set met a value it does not cover. */
    public static void m$1() {
        throw new NoWhenBranchMatchedException();
    }

    /** `error(prefix + message)`. */
    public static void m(String message, String prefix) {
        throw new IllegalStateException(prefix + message);
    }
}
