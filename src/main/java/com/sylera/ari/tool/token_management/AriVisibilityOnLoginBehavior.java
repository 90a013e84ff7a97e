package com.sylera.ari.tool.token_management;

/** Controls how Ari overlay visibility should be set on login. */
public interface AriVisibilityOnLoginBehavior {
    /**
     * Exposes the companion so callers can reach its shared default behavior.
     */
    AriVisibilityOnLoginBehaviorCompanion Companion = AriVisibilityOnLoginBehaviorCompanion.INSTANCE;
}
