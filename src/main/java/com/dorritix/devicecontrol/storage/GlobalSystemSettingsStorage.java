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
        instance = this;
    }

    private static volatile GlobalSystemSettingsStorage instance;

    /**
     * The storage created last, for callers that have no Context at hand; it throws
     * IllegalStateException until one has been created.
     */
    @NonNull
    public static GlobalSystemSettingsStorage getInstance() {
        GlobalSystemSettingsStorage storage = instance;
        if (storage == null) {
            throw new IllegalStateException("GlobalSystemSettingsStorage has not been created yet");
        }
        return storage;
    }
}
