package com.sylera.ari.repository.layout_state;

import androidx.core.os.BundleKt;

/**
 * Exposes the expand mode currently applied to a layout.
 */
public interface Expand {
    BundleKt getMode();
}
