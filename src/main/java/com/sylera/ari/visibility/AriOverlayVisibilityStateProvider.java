package com.sylera.ari.visibility;

/**
 * Marker interface for the type that exposes overlay visibility state.
 */
public interface AriOverlayVisibilityStateProvider {}
