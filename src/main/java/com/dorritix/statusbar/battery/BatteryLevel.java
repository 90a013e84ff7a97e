package com.dorritix.statusbar.battery;

import kotlin.collections.AbstractList;
import kotlin.enums.EnumEntriesKt;

/**
 * Battery icon levels, highest first: a state takes the first level whose threshold lies below its
 * percentage.
 */
public enum BatteryLevel {
    /**
     * Thresholds must stay in descending declaration order, or the first-match rule picks a level
     * too low.
     */
    Full(80),
    High(60),
    Medium(40),
    Low(20),
    Critical(0);

    /** The levels in declaration order. */
    public static final AbstractList<BatteryLevel> $ENTRIES =
            (AbstractList<BatteryLevel>) EnumEntriesKt.enumEntries(values());

    /** Percentages above this value show this level. */
    public final int threshold;

    BatteryLevel(int threshold) {
        this.threshold = threshold;
    }
}
