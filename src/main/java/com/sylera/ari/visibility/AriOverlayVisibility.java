/*
 * Two-state value for the overlay, Hidden or Visible, each a stateless singleton subclass.
 */
package com.sylera.ari.visibility;

public abstract class AriOverlayVisibility {

    public static final class Hidden extends AriOverlayVisibility {
        public static final Hidden INSTANCE = new Hidden();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Equality rests only on type, so any Hidden object equals INSTANCE and never equals a
            // Visible one.
            if (!(o instanceof Hidden)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // The hash is a constant so that it agrees with the type-only equality, as equal
            // objects must share a hash.
            return -65808130;
        }

        @Override
        public final String toString() {
            return "Hidden";
        }
    }

    public static final class Visible extends AriOverlayVisibility {
        public static final Visible INSTANCE = new Visible();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Visible)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 1809063838;
        }

        @Override
        public final String toString() {
            return "Visible";
        }
    }
}
