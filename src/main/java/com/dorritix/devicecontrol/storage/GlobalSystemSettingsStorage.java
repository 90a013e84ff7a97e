package com.dorritix.devicecontrol.storage;

import android.content.ContentResolver;

import androidx.annotation.NonNull;

/**
 * A wrapper around a {@link ContentResolver} for system settings.
 */
public final class GlobalSystemSettingsStorage {

    /**
     * Holds the resolver used for system settings reads and writes; it is fixed at construction.
     */
    @NonNull
    public final ContentResolver contentResolver;

    public GlobalSystemSettingsStorage(@NonNull ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
