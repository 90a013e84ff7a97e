package com.dorritix.common;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLogKt;

import kotlin.jvm.functions.Function0;

/**
 * Holds the delegate it is given; the static block only initialises logging when the class loads.
 */
public final class AccessibilityServicesManager {

    static {
        KmLogKt.logging(null);
    }

    @NonNull
    public final Function0<String> delegate;

    public AccessibilityServicesManager(@NonNull Function0<String> delegate) {
        this.delegate = delegate;
    }

    /**
     * The enabled accessibility services as the system lists them ("package/class" entries joined
     * by ':'), or null when none was ever enabled.
     */
    public String getEnabledAccessibilityServices() {
        return delegate.invoke();
    }
}
