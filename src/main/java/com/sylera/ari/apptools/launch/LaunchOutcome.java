/*
 * Two outcomes of starting a deeplink, compared by value. Refused carries a reason and equals any
 * other Refused with an equal reason. Started has no state, so every Started equals every other
 * one. A caller tells them apart with instanceof and reads a reason only from Refused.
 */
package com.sylera.ari.apptools.launch;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/** How starting a deeplink ended: Started, or Refused with the reason. */
public abstract sealed class LaunchOutcome {

    /** Not launched, with the reason why. */
    public static final class Refused extends LaunchOutcome {
        public final String reason;

        /**
         * The reason must not be null, because equals and hashCode call methods on it and would
         * throw.
         */
        public Refused(String reason) {
            this.reason = reason;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            return other instanceof Refused && reason.equals(((Refused) other).reason);
        }

        @Override
        public int hashCode() {
            return reason.hashCode();
        }

        @Override
        public String toString() {
            return ObjectListKt$$ExternalSyntheticOutline0.m("Refused(reason=", reason, ")");
        }
    }

    /** The launch was started. */
    public static final class Started extends LaunchOutcome {
        /**
         * The shared instance. Because equals checks only the type and hashCode returns one
         * constant, a Started made with new still equals it.
         */
        public static final Started INSTANCE = new Started();

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Started)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1266884801;
        }

        @Override
        public String toString() {
            return "Started";
        }
    }
}
