package com.sylera.ari.apptools.launch;

/** The launch was started. */
public final class LaunchOutcome$Started {
    /**
     * Meant to be used through this shared instance; equals still accepts any instance of the
     * class.
     */
    public static final LaunchOutcome$Started INSTANCE = new LaunchOutcome$Started();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LaunchOutcome$Started)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed hash, consistent with equals treating every instance as equal.
        return -1266884801;
    }

    @Override
    public String toString() {
        return "Started";
    }
}
