package com.sylera.account.model;

/**
 * The plan an account subscribes to, as the "tier" claim of its token names it.
 */
public enum SubscriptionPlan {
    /**
     * The lower-case value is the claim text, not the constant's name.
     */
    Core("core"),
    Pro("pro"),
    Enterprise("enterprise");

    /** The tier claim's value for this plan. */
    public final String value;

    SubscriptionPlan(String value) {
        this.value = value;
    }
}
