/*
 * Maps each avatar shape choice to a Compose Shape created once when the enum loads: a full
 * circle, or corners rounded by 5dp.
 */
package com.sylera.ari.ui.model.component.avatar;

import standin.androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.graphics.Shape;

public enum AvatarShape {
    /**
     * Roundness: 100% (Circle)
     */
    Round(RoundedCornerShapeKt.CircleShape),

    /**
     * Roundness: 5dp
     */
    Roundrect(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(5.0f));

    public final Shape shape;

    AvatarShape(Shape shape) {
        this.shape = shape;
    }
}
