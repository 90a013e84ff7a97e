package com.sylera.ari;

/**
 * The AI has finished a turn and has no more content to deliver.
 */
public final class ChatState$BotStoppedTalking extends ChatState {

    /**
     * This is a stateless singleton; any two instances are equal.
     */
    public static final ChatState$BotStoppedTalking INSTANCE = new ChatState$BotStoppedTalking();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$BotStoppedTalking)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash is consistent with the type-only equality.
        return -960936529;
    }

    @Override
    public final String toString() {
        return "BotStoppedTalking";
    }
}
