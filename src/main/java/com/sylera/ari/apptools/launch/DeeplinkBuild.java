package com.sylera.ari.apptools.launch;

import android.net.Uri;
import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/** A deeplink filled from a tool's uri template: Ready to start, or Rejected with the reason. */
public abstract sealed class DeeplinkBuild {

    /** The constructed deeplink as a concrete [android.net.Uri]. */
    public static final class Ready extends DeeplinkBuild {
        /**
         * uri must not be null, since equals and hashCode call it directly.
         */
        public final Uri uri;

        /**
         * Equality and hash use only uri, so two Ready values with equal URIs are interchangeable as
         * keys.
         */
        public Ready(Uri uri) {
            this.uri = uri;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // Uri equality compares the encoded string forms, so two URIs that decode alike but
            // are encoded differently are not equal.
            return other instanceof Ready && uri.equals(((Ready) other).uri);
        }

        @Override
        public int hashCode() {
            // The hash depends on uri alone, matching equals.
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return "Ready(uri=" + uri + ")";
        }
    }

    /** The deeplink could not be built; [reason] says why. */
    public static final class Rejected extends DeeplinkBuild {
        public final String reason;

        /**
         * reason must not be null, since equals and hashCode call methods on it directly.
         */
        public Rejected(String reason) {
            this.reason = reason;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // A Rejected never equals a Ready, because each equals checks its own class. String
            // comparison is case-sensitive, so "Busy" and "busy" differ.
            return other instanceof Rejected && reason.equals(((Rejected) other).reason);
        }

        @Override
        public int hashCode() {
            // The hash depends on reason alone, matching equals.
            return reason.hashCode();
        }

        @Override
        public String toString() {
            // Renders as Rejected(reason=...), mirroring the Ready format.
            return ObjectListKt$$ExternalSyntheticOutline0.m("Rejected(reason=", reason, ")");
        }
    }
}
