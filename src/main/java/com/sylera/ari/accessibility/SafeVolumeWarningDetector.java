/*
 * Holds a logger and lazily resolves the framework string id "safe_media_volume_warning" on first
 * access; getIdentifier returns 0 when it is absent.
 */
package com.sylera.ari.accessibility;

import android.content.res.Resources;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SafeVolumeWarningDetector {
    public static final KmLog log = KmLogKt.logging(null);
    public final Lazy<Integer> warningStringId$delegate = LazyKt.lazy(() -> Resources.getSystem().getIdentifier("safe_media_volume_warning", "string", "android"));
}
