/*
 * Read-only view of a layout's current expand mode.
 */
package com.sylera.ari.repository.layout_state;

public interface Expand {
    ExpandMode getMode();
}
