package com.sylera.account.model;

/**
 * Ari intelligence features.
 */
public abstract class Feature$Ari extends Feature {

    /**
     * This is a common base type for Ari features; it adds no state of its own.
     */
    public Feature$Ari(String key, long gracePeriod, LoginRequirement$None loginRequirement) {
        super(key, gracePeriod, loginRequirement);
    }
}
