package com.sylera.account.model;

import kotlin.time.Duration;

/**
 * Remote assist for collaboration. No grace period.
 */
public final class Feature$Collaborate$RemoteAssist extends Feature {

    public static final Feature$Collaborate$RemoteAssist INSTANCE;

    static {
        Duration.Companion system= Duration.Companion;
        // A grace period of 0 means access ends as soon as the feature is no longer granted.
        INSTANCE  = new Feature$Collaborate$RemoteAssist("collab.remote_assist", 0L,
                LoginRequirement$None.INSTANCE);
    }

    /**
     * Equality depends only on the type; the key and grace period are not compared.
     */
    @Override
    public final boolean equals( Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof Feature$Collaborate$RemoteAssist)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashing consistent with the type-only equality.
        return -1886564689;
    }

    @Override
    public final String toString() {
        return "RemoteAssist";
    }

    public Feature$Collaborate$RemoteAssist(String key, long gracePeriod, LoginRequirement$None loginRequirement) {
        super(key, gracePeriod, loginRequirement);
    }
}
