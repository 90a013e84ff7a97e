package com.sylera.ari;

/** The local user is actively talking in the conversation. */
public final class ChatState$UserTalking extends ChatState {

    /**
     * This is a stateless singleton; any two instances are equal regardless of identity.
     */
    public static final ChatState$UserTalking INSTANCE = new ChatState$UserTalking();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$UserTalking)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1243708534;
    }

    @Override
    public final String toString() {
        return "UserTalking";
    }
}
