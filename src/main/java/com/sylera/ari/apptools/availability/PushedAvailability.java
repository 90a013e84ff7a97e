/*
 * Value holding the tool names pushed for one package and that package's install time. Equality
 * and hash cover both fields.
 */
package com.sylera.ari.apptools.availability;

import java.util.Set;

public final class PushedAvailability {
    public final long installedAt;
    public final Set toolNames;

    public PushedAvailability(Set set, long installedAt) {
        // Stores the caller's set reference directly, so later changes to that set show through
        // here.
        this.toolNames = set;
        this.installedAt = installedAt;
    }

    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof PushedAvailability)) {
            return false;
        }
        PushedAvailability pushedAvailability = (PushedAvailability) that;
        return this.toolNames.equals(pushedAvailability.toolNames) && this.installedAt == pushedAvailability.installedAt;
    }

    public final int hashCode() {
        // Combines as 31 × names hash + time hash; for example, names hash 2 and time 5 give 67.
        return Long.hashCode(this.installedAt) + (this.toolNames.hashCode() * 31);
    }

    public final String toString() {
        return "PushedAvailability(toolNames=" + this.toolNames + ", installedAt=" + this.installedAt + ")";
    }
}
