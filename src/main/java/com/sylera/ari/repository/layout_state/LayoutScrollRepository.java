package com.sylera.ari.repository.layout_state;

/**
 * Marker type for storing per-layout scroll position.
 */
public interface LayoutScrollRepository {
    /** Shows the layout scrolled by that many pages (0 or more). */
    void setPagesScrolled(int pagesScrolled);
}
