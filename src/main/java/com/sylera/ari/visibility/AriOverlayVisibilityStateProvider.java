/*
 * Exposes the overlay's visibility as a read-only flow for observers.
 */
package com.sylera.ari.visibility;

import kotlinx.coroutines.flow.StateFlow;

public interface AriOverlayVisibilityStateProvider {
    StateFlow<AriOverlayVisibility> getState();
}
