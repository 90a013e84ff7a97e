/*
 * Empty implementation of AriVisibilityOnLoginBehavior, with no state or behavior.
 */
package com.sylera.ari.tool.token_management;

public final class AriOverlayVisibilityOnLoginBehavior implements AriVisibilityOnLoginBehavior {
    public AriOverlayVisibilityOnLoginBehavior() {
    }
}
