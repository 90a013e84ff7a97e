package com.sylera.ari;

/** The build's settings, as the Android build generates them; this build is a release one. */
public final class BuildConfig {
    public static final boolean IS_DEBUG = false;

    private BuildConfig() {
    }
}
