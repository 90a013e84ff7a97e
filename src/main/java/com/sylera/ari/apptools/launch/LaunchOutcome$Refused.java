package com.sylera.ari.apptools.launch;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/** Not launched, with the reason why. */
public final class LaunchOutcome$Refused {
    public final String reason;

    /**
     * reason must not be null: equals and hashCode dereference it, so a null reason would throw
     * there.
     */
    public LaunchOutcome$Refused(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof LaunchOutcome$Refused && reason.equals(((LaunchOutcome$Refused) other).reason);
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        // Printed form is Refused(reason=...), matching the other outcome types.
        return ObjectListKt$$ExternalSyntheticOutline0.m("Refused(reason=", reason, ")");
    }
}
