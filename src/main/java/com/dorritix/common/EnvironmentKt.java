/*
 * Holds a shared logger and a check on the device type that Environment detects once in its static
 * initializer, so the first call also triggers that detection.
 */
package com.dorritix.common;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

import kotlin.NoWhenBranchMatchedException;

public abstract class EnvironmentKt {

    public static final KmLog log = KmLogKt.logging(null);

    public static final boolean isNavigatorDevice() {
        // Ordinals 2 to 4 are the Navigator device types
        switch (Environment.deviceType.ordinal()) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
                return false;
            case 2:
            case 3:
            case 4:
                return true;
            default:
                // Reached only when the detected type's ordinal lies outside the eight listed
                // above, such as a newly added constant.
                throw new NoWhenBranchMatchedException();
        }
    }
}
