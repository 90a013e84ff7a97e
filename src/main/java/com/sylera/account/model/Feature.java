package com.sylera.account.model;

import coil3.disk.UtilsKt$$ExternalSyntheticLambda0;

import kotlin.SynchronizedLazyImpl;

/**
 * Feature gates. Each case names a grantable capability.
 *
 * Leaf objects (Ari.Voice, etc.) are both a gate definition and a set
 * membership. The [Feature] parent holds the shared stable key.
 */
public abstract class Feature {

    /**
     * Stable key used in the wire format.
     */
    public final String key;

    /**
     * Grace period for this feature.
     */
    public final long gracePeriod;

    /**
     * The login requirement is accepted but not stored in any field.
     */
    public Feature(String key, long gracePeriod, LoginRequirement$None loginRequirement) {
        this.key = key;
        this.gracePeriod = gracePeriod;
    }

    /**
     * Every known feature as an enumerable list, computed lazily.
     */
    public static final SynchronizedLazyImpl all$delegate = new SynchronizedLazyImpl(
            new UtilsKt$$ExternalSyntheticLambda0(26));
}
