/*
 * Read-only view of how many pages a layout is scrolled.
 */
package com.sylera.ari.repository.layout_state;

public interface Scroll {
    int getPagesScrolled();
}
