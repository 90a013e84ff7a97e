/*
 * Header layout per state: expanded drops the bottom padding and sets no practical line limit,
 * while collapsed keeps 12 of padding and clips to one line.
 */
package com.sylera.ari.ui.model.component.email.header;

public enum EmailHeaderExpandState {
    Expanded(0.0f, Integer.MAX_VALUE),
    Collapsed(12.0f, 1);

    public final float paddingBottom;
    public final int maxLines;

    EmailHeaderExpandState(float paddingBottom, int maxLines) {
        this.paddingBottom = paddingBottom;
        this.maxLines = maxLines;
    }
}
