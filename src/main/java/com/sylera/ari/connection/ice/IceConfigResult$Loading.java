package com.sylera.ari.connection.ice;

/**
 * Represents ICE configuration that is still being fetched.
 */
public final class IceConfigResult$Loading implements IceConfigResult {
    /**
     * Only one instance is needed because Loading has no state.
     */
    public static final IceConfigResult$Loading INSTANCE = new IceConfigResult$Loading();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any two Loading instances are equal, even ones other than INSTANCE.
        if (!(other instanceof IceConfigResult$Loading)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash is consistent with equals because all Loading values are equal.
        return 929049489;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
