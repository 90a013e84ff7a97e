package com.dorritix.common;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLogKt;

import contacts.core.Ascending;

/**
 * Holds the delegate it is given; the static block only initialises logging when the class loads.
 */
public final class AccessibilityServicesManager {

    static {
        KmLogKt.logging(null);
    }

    @NonNull
    public final Ascending delegate;

    public AccessibilityServicesManager(@NonNull Ascending delegate) {
        this.delegate = delegate;
    }
}
