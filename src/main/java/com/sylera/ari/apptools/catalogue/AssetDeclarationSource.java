/*
 * Opens the ari_tools.json asset of another installed app through the package manager, using the
 * app context it was built with. A missing app and a missing asset both yield null.
 */
package com.sylera.ari.apptools.catalogue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public final class AssetDeclarationSource {
    public final Context appContext;
    public static final KmLog log = KmLogKt.logging(null);

    public AssetDeclarationSource(Context applicationContext) {
        this.appContext = applicationContext;
    }

    /** The app's ari_tools.json asset, or null when the app or the asset is not there. */
    public InputStream openDeclarationAsset(ApplicationInfo info) {
        try {
            // The asset is loaded from the target app's own resources, not this app's, and the
            // caller must close the returned stream.
            return appContext.getPackageManager().getResourcesForApplication(info).getAssets().open("ari_tools.json");
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return null;
        }
    }
}
