package com.sylera.ari;

public final class ChatState$BotThinking extends ChatState {

    /**
     * This is a stateless singleton for the state where the AI is preparing a reply; equality
     * depends on type alone.
     */
    public static final ChatState$BotThinking INSTANCE = new ChatState$BotThinking();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$BotThinking)) {
            return false;
        } return true;
    }

    @Override
    public final int hashCode() {
        return -1960948042;
    }

    @Override
    public final String toString() {
        return "BotThinking";
    }
}
