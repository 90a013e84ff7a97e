package com.sylera.account.model;

/** What a feature needs the user to be logged in with. */
public abstract sealed class LoginRequirement {

    /** No login needed. */
    public static final class None extends LoginRequirement {

        /**
         * This is a singleton; equality depends only on the type.
         */
        public static final None INSTANCE = new None();

        @Override
        public final boolean equals( Object o) {
            // Any None equals any other, so the fixed hashCode below stays consistent with equals.
            if (this == o) {
                return true;
            } if (!(o instanceof None)) {
                return false;
            }

            return true;
        }

        @Override
        public final int hashCode() {
            // Constant because all None values are equal.
            return -1698506352;
        }

        @Override
        public final String toString() {
            return "None";
        }
    }
}
