package com.sylera.ari.apptools.launch;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/** The deeplink could not be built; [reason] says why. */
public final class DeeplinkBuild$Rejected {
    public final String reason;

    /**
     * reason must not be null, since equals and hashCode call methods on it directly.
     */
    public DeeplinkBuild$Rejected(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof DeeplinkBuild$Rejected && reason.equals(((DeeplinkBuild$Rejected) other).reason);
    }

    @Override
    public int hashCode() {
        return reason.hashCode();
    }

    @Override
    public String toString() {
        // Renders as Rejected(reason=...), mirroring the Ready format.
        return ObjectListKt$$ExternalSyntheticOutline0.m("Rejected(reason=", reason, ")");
    }
}
