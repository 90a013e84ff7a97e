package com.sylera.ari.apptools.availability;

/**
 * Stateless outcome; use INSTANCE, though equality holds for any instance of this type.
 */
public final class AvailabilityOutcome$Stored implements AvailabilityOutcome {
    public static final AvailabilityOutcome$Stored INSTANCE = new AvailabilityOutcome$Stored();

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        return this == that || (that instanceof AvailabilityOutcome$Stored);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Constant hash, since all instances are equal.
        return -445576731;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Stored";
    }
}
