/*
 * Builds the provider's config content URI once, by appending the path segment config.
 */
package com.dorritix.environmentbridge;

import android.net.Uri;

public abstract class EnvironmentContract {

    public static final Uri CONFIG_URI;

    static {
        CONFIG_URI = Uri.parse("content://com.sylera.account.service.environment").buildUpon().appendPath("config").build();
    }
}
