/*
 * Models the result of an availability push as one of two cases: Refused, which carries a reason,
 * or the Stored singleton. Refused equality and hash depend only on the reason text, so two
 * refusals with the same reason compare equal.
 */
package com.sylera.ari.apptools.availability;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

public sealed interface AvailabilityOutcome {

    public static final class Refused implements AvailabilityOutcome {
        public final String reason;

        public Refused(String reason) {
            this.reason = reason;
        }

        @Override // java.lang.Object
        public final boolean equals(Object that) {
            if (this == that) {
                return true;
            }
            if (!(that instanceof Refused)) {
                return false;
            }

            // A null reason would throw here, because equals is called on it.
            return this.reason.equals(((Refused) that).reason);
        }

        @Override // java.lang.Object
        public final int hashCode() {
            return this.reason.hashCode();
        }

        @Override // java.lang.Object
        public final String toString() {
            return ObjectListKt$$ExternalSyntheticOutline0.m("Refused(reason=", this.reason, ")");
        }
    }

    public static final class Stored implements AvailabilityOutcome {
        /**
         * Shared instance; equals checks the type, so any other Stored instance still compares
         * equal to it.
         */
        public static final Stored INSTANCE = new Stored();

        @Override // java.lang.Object
        public final boolean equals(Object that) {
            return this == that || (that instanceof Stored);
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // A fixed hash stays consistent with equals, because all Stored values are equal.
            return -445576731;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "Stored";
        }
    }
}
