package com.sylera.ari.apptools.availability;

/**
 * Result of an availability push: either Stored or Refused with a reason.
 */
public interface AvailabilityOutcome {
}
