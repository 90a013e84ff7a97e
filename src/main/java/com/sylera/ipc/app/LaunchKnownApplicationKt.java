/*
 * Provides a static logger that is created with a null tag.
 */
package com.sylera.ipc.app;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public abstract class LaunchKnownApplicationKt {
    public static final KmLog log = KmLogKt.logging(null);
}
