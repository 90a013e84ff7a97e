package com.sylera.ari;

public final class ChatState$New extends ChatState {

    /**
     * This is a stateless singleton for a fresh conversation; equality depends on type alone.
     */
    public static final ChatState$New INSTANCE = new ChatState$New();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$New)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 570738367;
    }

    @Override
    public final String toString() {
        return "New";
    }
}
