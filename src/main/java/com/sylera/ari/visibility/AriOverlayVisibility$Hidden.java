package com.sylera.ari.visibility;

/**
 * Stateless singleton; any Hidden instance equals any other.
 */
public final class AriOverlayVisibility$Hidden extends AriOverlayVisibility {
    public static final AriOverlayVisibility$Hidden INSTANCE = new AriOverlayVisibility$Hidden();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AriOverlayVisibility$Hidden)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashCode consistent with equals for every instance.
        return -65808130;
    }

    @Override
    public final String toString() {
        return "Hidden";
    }
}
