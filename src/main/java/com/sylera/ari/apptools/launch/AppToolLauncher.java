package com.sylera.ari.apptools.launch;

import android.content.Context;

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

    /** Logs a warning when enabled and returns a refusal carrying [reason]. */
    public static LaunchOutcome.Refused refuse(String reason) {
        // The warning string is only built and sent when warning-level logging is on; the refusal
        // is returned either way.
        if (KmLogging.isLoggingWarning) {
            KmLog.warnApi(log.tagName, "Ari opened no screen: ".concat(reason), null);
        }
        return new LaunchOutcome.Refused(reason);
    }
}
