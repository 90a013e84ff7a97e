/*
 * Maps each button shape choice to a Compose Shape built once when the enum loads: corners rounded
 * by 8dp, or a full circle.
 */
package com.sylera.ari.ui.model.component;

import standin.androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;

public enum ButtonShape {
    /**
     * Roundness: 8dp
     */
    Default(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f)),

    /**
     * Roundness: 100% (Circle)
     */
    Round(RoundedCornerShapeKt.CircleShape);

    public final Shape shape;

    ButtonShape(Shape shape) {
        this.shape = shape;
    }
}
