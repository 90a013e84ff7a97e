package com.sylera.ari.apptools.availability;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/**
 * Two refusals are equal exactly when their reasons are equal, and the hash follows the reason
 * only.
 */
public final class AvailabilityOutcome$Refused implements AvailabilityOutcome {
    public final String reason;

    public AvailabilityOutcome$Refused(String str) {
        this.reason = str;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof AvailabilityOutcome$Refused)) {
            return false;
        }

        // The reason must be non-null here and in hashCode.
        return this.reason.equals(((AvailabilityOutcome$Refused) that).reason);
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
