package com.sylera.ari.apptools.catalogue;

import android.content.Context;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public final class AssetDeclarationSource {
    public final Context appContext;
    public static final KmLog log = KmLogKt.logging(null);

    /**
     * Expects the application context, which lives as long as the process.
     */
    public AssetDeclarationSource(Context applicationContext) {
        this.appContext = applicationContext;
    }
}
