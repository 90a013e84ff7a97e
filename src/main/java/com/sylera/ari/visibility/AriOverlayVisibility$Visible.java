package com.sylera.ari.visibility;

/**
 * Stateless singleton; any Visible instance equals any other.
 */
public final class AriOverlayVisibility$Visible extends AriOverlayVisibility {
    public static final AriOverlayVisibility$Visible INSTANCE = new AriOverlayVisibility$Visible();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AriOverlayVisibility$Visible)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashCode consistent with equals for every instance.
        return 1809063838;
    }

    @Override
    public final String toString() {
        return "Visible";
    }
}
