/*
 * Holds one shared logger created with the explicit tag EnvironmentHelpers.
 */
package com.dorritix.environmentbridge;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public abstract class EnvironmentHelpersKt {

    public static final KmLog log = KmLogKt.logging("EnvironmentHelpers");
}
