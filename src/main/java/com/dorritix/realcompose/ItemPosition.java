/*
 * Value object that pairs an item index with integer x and y coordinates; equality, hashing and
 * the text form all use the three fields, so two positions match only when index, x and y all
 * agree.
 */
package com.dorritix.realcompose;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

public final class ItemPosition {
    public final int index;
    public final int x;
    public final int y;

    public ItemPosition(int index, int x, int y) {
        this.index = index;
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ItemPosition)) {
            return false;
        }
        ItemPosition pos = (ItemPosition) other;
        return this.index == pos.index && this.x == pos.x && this.y == pos.y;
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal positions
        // land in the same hash bucket.
        return Integer.hashCode(this.y) + ObjectListKt$$ExternalSyntheticOutline0.m(this.x, Integer.hashCode(this.index) * 31, 31);
    }

    @Override
    public final String toString() {
        return ObjectListKt$$ExternalSyntheticOutline0.m(ObjectListKt$$ExternalSyntheticOutline0.m("ItemPosition(index=", this.index, ", x=", this.x, ", y="), this.y, ")");
    }
}
