package com.sylera.ari;

/**
 * The user has stopped talking.
 */
public final class ChatState$UserStoppedTalking extends ChatState {

    /**
     * This is a stateless singleton; any two instances are equal.
     */
    public static final ChatState$UserStoppedTalking INSTANCE = new ChatState$UserStoppedTalking();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$UserStoppedTalking)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash is consistent with the type-only equality.
        return -431045931;
    }

    @Override
    public final String toString() {
        return "UserStoppedTalking";
    }
}
