package com.sylera.ari.ui.model.component.contact;

/**
 * Badge sizes; values are in dp and follow the noted spacing classes.
 */
public enum ContactBadgeSize {
    /**
     * - Vertical padding: py-[6px]
     * - Corner radius: rounded-[24px]
     */
    Medium(6f, 24f),

    /**
     * - Vertical padding: py-1 (4px)
     * - Corner radius: rounded-4 (16px)
     */
    Small(4f, 16f);

    public final float verticalPadding;
    public final float cornerRadius;

    ContactBadgeSize(float verticalPadding, float cornerRadius) {
        this.verticalPadding = verticalPadding;
        this.cornerRadius = cornerRadius;
    }
}
