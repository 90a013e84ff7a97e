package com.sylera.ari.visibility;

/**
 * Base for the overlay states; its only subclasses here are Hidden and Visible.
 */
public abstract class AriOverlayVisibility {}
