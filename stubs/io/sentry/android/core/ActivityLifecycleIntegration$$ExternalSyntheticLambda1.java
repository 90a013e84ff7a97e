package io.sentry.android.core;

/**
 * Stand-in for an R8 outline class that the shrinker filed under Sentry: a shared throw of the
 * first commit's classes. No library publishes it, so it is written here with the calls made to it.
 */
public final class ActivityLifecycleIntegration$$ExternalSyntheticLambda1 {
    private ActivityLifecycleIntegration$$ExternalSyntheticLambda1() {
    }

    /** A response adapter was set where none was expected. */
    public static void m() {
        throw new IllegalStateException("Unexpected response adapter");
    }
}
