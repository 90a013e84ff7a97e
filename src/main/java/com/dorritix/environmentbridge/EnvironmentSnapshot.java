/*
 * Pairs an Environment value with an insertion-ordered map of config entries, with value-based
 * equality, hashing and printing.
 */
package com.dorritix.environmentbridge;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;

/**
 * Snapshot of the current environment.
 *
 * @param environment The current environment
 * @param config The configuration key-value pairs
 */
public final class EnvironmentSnapshot {

    @NonNull
    public final Environment environment;

    @NonNull
    public final LinkedHashMap<String, String> config;

    public EnvironmentSnapshot(@NonNull Environment environment, @NonNull LinkedHashMap<String, String> config) {
        this.environment = environment;
        // The map is stored as given, so later changes by the caller show up in equals, hashCode
        // and toString.
        this.config = config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EnvironmentSnapshot)) return false;
        EnvironmentSnapshot that = (EnvironmentSnapshot) o;
        // Environment is compared by reference and config by map content. Map equality ignores
        // insertion order, so the same entries in different orders are equal.
        return environment == that.environment &&
                config.equals(that.config);
    }

    @Override
    public int hashCode() {
        int result = environment.hashCode();
        result = 31 * result + config.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "EnvironmentSnapshot(environment=" + environment + ", config=" + config + ')';
    }
}
