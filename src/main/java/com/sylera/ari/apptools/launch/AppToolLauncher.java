package com.sylera.ari.apptools.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

/**
 * Carries the app context used for launches; refusals are built by the static refuse, which needs
 * no instance.
 */
public final class AppToolLauncher {
    public static final KmLog log = KmLogKt.logging(null);

    public final Context appContext;

    public AppToolLauncher(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Opens [uri] in [packageName], and only there: an app that has no screen for it refuses, and
     * nothing else is launched instead.
     */
    public LaunchOutcome start(String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(appContext.getPackageManager()) == null) {
            return refuse(packageName + " has no screen for " + uri.getScheme() + " links");
        }
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return refuse(packageName + " refused the link: " + e.getMessage());
        }
        return LaunchOutcome.Started.INSTANCE;
    }

    /** Logs a warning when enabled and returns a refusal carrying [reason]. */
    public static LaunchOutcome.Refused refuse(String reason) {
        // The warning string is only built and sent when warning-level logging is on; the refusal
        // is returned either way.
        if (KmLogging.INSTANCE.isLoggingWarning()) {
            log.warnApi(log.getTagName(), "Ari opened no screen: ".concat(reason), null);
        }
        return new LaunchOutcome.Refused(reason);
    }
}
