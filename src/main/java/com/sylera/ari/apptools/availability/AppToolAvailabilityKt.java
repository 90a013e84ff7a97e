/*
 * Returns the package's last install or update time in milliseconds since the epoch. When the
 * package manager does not know the package, it logs a warning and returns 0.
 */
package com.sylera.ari.apptools.availability;

import android.content.pm.PackageManager;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;

public abstract class AppToolAvailabilityKt {
    public static final KmLog log = KmLogKt.logging("AppToolAvailability");

    public static final long installedAt(PackageManager packageManager, String packageName) {
        packageName.getClass();
        try {
            return packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                KmLog kmLog = log;
                kmLog.getClass();
                kmLog.warnApi(kmLog.getTagName(), "No install time for ".concat(packageName), e);
            }

            // This 0 matches the default that AppToolAvailability reads for a missing install
            // time.
            return 0L;
        }
    }
}
