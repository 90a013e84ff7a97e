/*
 * Write side for a layout's expand mode.
 */
package com.sylera.ari.repository.layout_state;

public interface LayoutExpandModeRepository {
    void setMode(ExpandMode mode);
}
