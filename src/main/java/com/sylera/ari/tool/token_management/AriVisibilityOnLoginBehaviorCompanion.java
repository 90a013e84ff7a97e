/*
 * Holds the singleton companion and a shared default behavior, NoOpBehavior, which is an
 * AriOverlayVisibilityOnLoginBehavior instance.
 */
package com.sylera.ari.tool.token_management;

public final class AriVisibilityOnLoginBehaviorCompanion {
    public static final AriVisibilityOnLoginBehaviorCompanion INSTANCE = new AriVisibilityOnLoginBehaviorCompanion();
    public static final AriOverlayVisibilityOnLoginBehavior NoOpBehavior = new AriOverlayVisibilityOnLoginBehavior();

    private AriVisibilityOnLoginBehaviorCompanion() {
    }
}
