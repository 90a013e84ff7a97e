/*
 * Value holder for a button shadow with a fixed 3dp elevation and two packed-long colors, spot and
 * ambient. Equality compares both colors, and the elevation enters only as a constant, so two
 * shadows differ only by color.
 */
package com.sylera.ari.ui.model.component;

import standin.androidx.compose.ui.graphics.Color;
import standin.androidx.compose.ui.unit.Dp;

public final class ButtonShadow {
    public final long spotColor;
    public final long ambientColor;

    public ButtonShadow(long spotColor, long ambientColor) {
        this.spotColor = spotColor;
        this.ambientColor = ambientColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ButtonShadow)) return false;
        ButtonShadow that = (ButtonShadow) o;
        return Dp.equals_impl0(3, 3) && Color.equals_impl0(spotColor, that.spotColor)
                && Color.equals_impl0(ambientColor, that.ambientColor);
    }

    @Override
    public int hashCode() {
        // Seeding with the constant elevation's hash, then mixing spot before ambient, covers
        // exactly the fields equals compares, keeping equal shadows at equal hashes.
        int result = Float.hashCode(3.0f);
        result = 31 * result + Long.hashCode(spotColor);
        result = 31 * result + Long.hashCode(ambientColor);
        return result;
    }

    @Override
    public String toString() {
        return "ButtonShadow(elevation=" + Dp.toString_impl(3) +
                ", spotColor=" + Color.toString_impl(spotColor) +
                ", ambientColor=" + Color.toString_impl(ambientColor) + ")";
    }
}
