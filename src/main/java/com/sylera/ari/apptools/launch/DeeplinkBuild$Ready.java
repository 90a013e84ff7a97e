package com.sylera.ari.apptools.launch;

import android.net.Uri;

/** The constructed deeplink as a concrete [android.net.Uri]. */
public final class DeeplinkBuild$Ready {
    public final Uri uri;

    /**
     * Equality and hash use only uri, so two Ready values with equal URIs are interchangeable as
     * keys.
     */
    public DeeplinkBuild$Ready(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof DeeplinkBuild$Ready && uri.equals(((DeeplinkBuild$Ready) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "Ready(uri=" + uri + ")";
    }
}
