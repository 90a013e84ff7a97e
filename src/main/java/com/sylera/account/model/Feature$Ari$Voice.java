package com.sylera.account.model;

import kotlin.time.Duration;

/**
 * Voice mode. Grace period: [Duration.INFINITE].
 */
public final class Feature$Ari$Voice extends Feature$Ari {

    /**
     * Duration.INFINITE means the grace period never runs out.
     */
    public static final Feature$Ari$Voice INSTANCE = new Feature$Ari$Voice("ari.voice",
            Duration.INFINITE, LoginRequirement$None.INSTANCE);

    /**
     * Equality depends only on the type, so the instances act as one value.
     */
    @Override
    public final boolean equals( Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof Feature$Ari$Voice)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -2034638648;
    }

    @Override
    public final String toString() {
        return "Voice";
    }

    public Feature$Ari$Voice(String key, long gracePeriod, LoginRequirement$None loginRequirement) {
        super(key, gracePeriod, loginRequirement);
    }
}
