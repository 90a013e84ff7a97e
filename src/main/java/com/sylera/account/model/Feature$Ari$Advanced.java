package com.sylera.account.model;

import kotlin.time.Duration;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

/**
 * Advanced Ari tier. Grace: 24 hours.
 */
public final class Feature$Ari$Advanced extends Feature$Ari {

    public static final Feature$Ari$Advanced INSTANCE;

    static {
        Duration.Companion system= Duration.Companion;
        // The grace period is stored as a Duration encoded in a long, here 24 hours.
        INSTANCE = new Feature$Ari$Advanced("ari.advanced", InstantKt.toDuration(24,
                DurationUnit.HOURS), LoginRequirement$None.INSTANCE);
    }

    /**
     * Every instance of this class is equal to every other, which matches the use of the single
     * INSTANCE.
     */
    @Override
    public final boolean equals( Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof Feature$Ari$Advanced)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a fixed value, consistent with equality being defined by type alone.
        return -2087700276;
    }

    @Override
    public final String toString() {
        return "Advanced";
    }

    public Feature$Ari$Advanced(String key, long gracePeriod, LoginRequirement$None loginRequirement) {
        super(key, gracePeriod, loginRequirement);
    }
}
