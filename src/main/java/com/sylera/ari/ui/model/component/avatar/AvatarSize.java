package com.sylera.ari.ui.model.component.avatar;

/**
 * Avatar sizes in dp, with the size of the presence dot at the corner.
 */
public enum AvatarSize {
    /**
     * Both values are in dp. Big, for example, puts a 14 dp dot on a 48 dp avatar.
     */
    Big(48f, 14f),
    Small(28f, 10f),
    Tiny(20f, 8f);

    public final float size;
    public final float statusSize;

    AvatarSize(float size, float statusSize) {
        this.size = size;
        this.statusSize = statusSize;
    }
}
