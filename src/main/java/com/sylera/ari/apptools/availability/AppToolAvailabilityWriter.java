/*
 * Holds the package manager, the availability store and the declaration reader, and turns refusal
 * reasons into logged Refused outcomes.
 */
package com.sylera.ari.apptools.availability;

import android.content.pm.PackageManager;

import com.sylera.ari.apptools.catalogue.AppToolDeclarationReader;
import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

public final class AppToolAvailabilityWriter {
    public final AppToolAvailability availability;
    public final PackageManager packageManager;
    public final AppToolDeclarationReader declarationReader;
    /**
     * Logger created with a null tag argument; refuse writes its warnings through it.
     */
    public static final KmLog log = KmLogKt.logging(null);

    public AppToolAvailabilityWriter(PackageManager packageManager, AppToolAvailability availability, AppToolDeclarationReader declarationReader) {
        this.packageManager = packageManager;
        this.availability = availability;
        this.declarationReader = declarationReader;
    }

    /**
     * Returns the outcome rather than throwing, so the caller decides what to do with it. The
     * warning, with the reason appended, is logged only when the warning level is enabled.
     */
    public static AvailabilityOutcome.Refused refuse(String reason) {
        if (KmLogging.INSTANCE.isLoggingWarning()) {
            KmLog kmLog = log;
            kmLog.getClass();
            kmLog.warnApi(kmLog.getTagName(), "Refused an availability push: ".concat(reason), null);
        }

        return new AvailabilityOutcome.Refused(reason);
    }


}
