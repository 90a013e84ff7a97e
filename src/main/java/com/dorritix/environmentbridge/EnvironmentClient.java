/*
 * Keeps the ContentResolver obtained from a context, for provider queries, together with a
 * class-wide logger.
 */
package com.dorritix.environmentbridge;

import android.content.ContentResolver;
import android.content.Context;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

/**
 * High-level client for Ari Environment over ContentProvider.
 */
public final class EnvironmentClient {

    public static final KmLog log = KmLogKt.logging(null);

    @NonNull
    public final ContentResolver resolver;

    public EnvironmentClient(@NonNull Context context) {
        // Only the resolver is kept, not the context.
        this.resolver = context.getContentResolver();
    }
}
