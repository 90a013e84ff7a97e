package com.sylera.ari.repository.layout_state;

/**
 * Marker type for storing per-layout scroll position.
 */
public interface LayoutScrollRepository {
}
