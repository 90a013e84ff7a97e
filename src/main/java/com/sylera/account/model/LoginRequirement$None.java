package com.sylera.account.model;

/** No login needed. */
public final class LoginRequirement$None {

    /**
     * This is a singleton; equality depends only on the type.
     */
    public static final LoginRequirement$None INSTANCE = new LoginRequirement$None();

    @Override
    public final boolean equals( Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof LoginRequirement$None)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return -1698506352;
    }

    @Override
    public final String toString() {
        return "None";
    }
}
