package com.sylera.ari.repository.layout_state;

import androidx.metrics.performance.JankStatsApi16Impl;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

/**
 * Expand-mode repository whose behavior comes from the superclass; the log uses a fixed tag.
 */
public final class LayoutExpandModeRepositoryDelegate extends JankStatsApi16Impl implements LayoutExpandModeRepository {
    public static final KmLog log = KmLogKt.logging("LayoutExpandModeRepository");

    public LayoutExpandModeRepositoryDelegate(Object source) {
        super(source);
    }
}
