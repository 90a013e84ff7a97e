package com.sylera.ari;

public final class ChatState$BotTalking extends ChatState {

    /**
     * This is a stateless singleton for the state where the AI is speaking; equality depends on
     * type alone.
     */
    public static final ChatState$BotTalking INSTANCE = new ChatState$BotTalking();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$BotTalking)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 570302960;
    }

    @Override
    public final String toString() {
        return "BotTalking";
    }
}
