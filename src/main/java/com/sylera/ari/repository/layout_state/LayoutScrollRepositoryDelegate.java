package com.sylera.ari.repository.layout_state;

import androidx.metrics.performance.JankStatsApi16Impl;

/**
 * Scroll repository whose behavior comes from the superclass constructor source.
 */
public final class LayoutScrollRepositoryDelegate extends JankStatsApi16Impl implements LayoutScrollRepository {
    public LayoutScrollRepositoryDelegate(Object source) {
        super(source);
    }
}
