package com.dorritix.environmentbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The environments (sets of servers) the account service can point the glasses at; the provider
 * names the active one by its id.
 */
public enum Environment {
    Production("production"),
    Staging("staging"),
    Development("development");

    /** Stable id used by the environment provider. */
    @NonNull
    public final String id;

    Environment(@NonNull String id) {
        // Ids must stay distinct, since fromId returns the first constant whose id matches.
        this.id = id;
    }

    /** The environment with this id, or null for an unknown id. */
    @Nullable
    public static Environment fromId(@NonNull String id) {
        // Matching is exact and case-sensitive, so "Production" or " staging" yields null.
        for (Environment environment : values()) {
            if (environment.id.equals(id)) {
                return environment;
            }
        }
        return null;
    }
}
