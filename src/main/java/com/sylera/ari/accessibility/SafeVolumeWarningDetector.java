package com.sylera.ari.accessibility;

import coil3.disk.UtilsKt$$ExternalSyntheticLambda0;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

import kotlin.SynchronizedLazyImpl;

public final class SafeVolumeWarningDetector {
    public static final KmLog log = KmLogKt.logging(null);
    /**
     * Resolved lazily and once, under a lock, on first access from any thread.
     */
    public final SynchronizedLazyImpl warningStringId$delegate = new SynchronizedLazyImpl(new UtilsKt$$ExternalSyntheticLambda0(28));
}
