package com.sylera.ari.repository.layout_state;

/**
 * Marker type for layout state sources.
 */
public interface LayoutStateProvider {
}
