/*
 * Pairs each button state with the alpha used when drawing it, so a disabled button is drawn at
 * half opacity.
 */
package com.sylera.ari.ui.model.component;

public enum ButtonState {
    Default(1.0f),
    Disabled(0.5f);

    ButtonState(float alpha) {
        this.alpha = alpha;
    }

    public final float alpha;
}
