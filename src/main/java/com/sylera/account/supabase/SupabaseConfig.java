/*
 * Holds the project URL, anon key and Edge Functions base URL for one Environment as an immutable
 * value. equals and hashCode cover all four fields, so two configs built from the same environment
 * and strings behave as the same key in hash-based collections. toString lists every field by
 * name.
 */
package com.sylera.account.supabase;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import com.dorritix.environmentbridge.Environment;

/**
 * Supabase runtime configuration for one environment.
 */
public final class SupabaseConfig {

    public final Environment environment;

    /** Supabase project URL. */
    public final String url;

    /** Supabase anon (public) key. */
    public final String anonKey;

    /**
     * Base URL for Supabase Edge Functions.
     */
    public final String functionsUrl;

    /**
     * url, anonKey and functionsUrl must be non-null, because equals and hashCode call methods on
     * each of them.
     */
    public SupabaseConfig(Environment environment, String url,
                          String anonKey, String functionsUrl) {
        this.environment = environment;
        this.url = url;
        this.anonKey = anonKey;
        this.functionsUrl = functionsUrl;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SupabaseConfig) {
                SupabaseConfig config = (SupabaseConfig)o;
                // Environment is compared by reference, while the three strings are compared by
                // content.
                if (this.environment == config.environment && this.url.equals(config.url) && this.anonKey.equals(config.anonKey) && this.functionsUrl.equals(config.functionsUrl)) {
                    return true;
                }
            }
            return false;
        }  else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the environment hash times 31, folds in url and anonKey through the helper,
        // and then adds the hash of functionsUrl, so every field that equals checks also affects
        // the hash.
        return ObjectListKt$$ExternalSyntheticOutline0.m(ObjectListKt$$ExternalSyntheticOutline0.m(this.environment
                .hashCode() * 31, this.url, 31), this.anonKey, 31) + this.functionsUrl.hashCode();
    }

    @Override
    public final String toString() {
        return "SupabaseConfig(environment=" + this.environment + ", url=" + this.url + ", anonKey=" + this.anonKey + ", functionsUrl=" + this.functionsUrl + ")";
    }
}
