/*
 * Value holder for a button border whose width is fixed at 1dp and whose color is a packed long;
 * equality, hashing and text output all treat the width as a constant.
 */
package com.sylera.ari.ui.model.component;

import standin.androidx.compose.ui.graphics.Color;
import standin.androidx.compose.ui.unit.Dp;

public final class ButtonBorder {
    public final long color;

    public ButtonBorder(long color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ButtonBorder)) return false;
        ButtonBorder border = (ButtonBorder) o;
        // The width is compared against itself, so only the color can tell two borders apart;
        // hashCode mixes the same fixed width and the color to stay consistent with this.
        return Dp.equals_impl0(1, 1) && Color.equals_impl0(color, border.color);
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(1.0f);
        result = 31 * result + Long.hashCode(color);
        return result;
    }

    @Override
    public String toString() {
        return "ButtonBorder(width=" + Dp.toString_impl(1) + ", color=" + Color.toString_impl(color) + ")";
    }
}
