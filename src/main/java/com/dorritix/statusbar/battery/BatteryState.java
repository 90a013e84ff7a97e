/*
 * Immutable view state that pairs a battery percentage with a charging flag. It also holds a
 * BatteryLevel, chosen once in the constructor by walking BatteryLevel.$ENTRIES in order. Equality
 * and hashing use only percentage and isCharging, which is enough because batteryLevel depends on
 * percentage alone.
 */
package com.dorritix.statusbar.battery;

import com.dorritix.realcompose.BaseViewState;

import java.util.Iterator;

import kotlin.collections.AbstractList;
import kotlin.collections.CollectionsKt;

public final class BatteryState implements BaseViewState {
    public final int percentage;
    public final boolean isCharging;
    public final BatteryLevel batteryLevel;

    public BatteryState(int percentage, boolean isCharging) {
        this.percentage = percentage;
        this.isCharging = isCharging;
        AbstractList entries = BatteryLevel.$ENTRIES;
        Iterator it = entries.iterator();
        Object match;
        // First level whose threshold lies below the percentage
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                // The comparison is strict, so a percentage equal to an entry's threshold moves on
                // to the next entry; the order of the entries decides which level wins.
                if (percentage > ((BatteryLevel) next).threshold) {
                    match = next;
                    break;
                }
            } else {
                match = null;
                break;
            }
        }
        BatteryLevel level = (BatteryLevel) match;
        // When no threshold lies below the percentage, the last entry is used; last throws on an
        // empty list, so BatteryLevel needs at least one entry.
        if (level == null) {
            level = (BatteryLevel) CollectionsKt.last(entries);
        }
        this.batteryLevel = level;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BatteryState)) {
            return false;
        }
        BatteryState state = (BatteryState) other;
        if (this.percentage != state.percentage) {
            return false;
        }
        return this.isCharging == state.isCharging;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Boolean.hashCode(this.isCharging) + (Integer.hashCode(this.percentage) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "BatteryState(percentage=" + this.percentage + ", isCharging=" + this.isCharging + ")";
    }
}
