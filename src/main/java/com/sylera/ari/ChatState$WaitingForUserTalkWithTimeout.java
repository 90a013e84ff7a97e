package com.sylera.ari;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/**
 * The AI is waiting for the user to talk, with a timeout of [durationSeconds].
 */
public final class ChatState$WaitingForUserTalkWithTimeout extends ChatState {
    /**
     * The timeout is in seconds. The constructor does no range check, so zero or negative values
     * are stored as given.
     */
    public final int durationSeconds;

    public ChatState$WaitingForUserTalkWithTimeout(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } if (!(o instanceof ChatState$WaitingForUserTalkWithTimeout)) {
            return false;
        } ChatState$WaitingForUserTalkWithTimeout waitingForUserTalkWithTimeout =
                (ChatState$WaitingForUserTalkWithTimeout)o;
        // Two waits are equal only when their timeouts are equal.
        return this.durationSeconds == waitingForUserTalkWithTimeout.durationSeconds;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.durationSeconds);
    }

    @Override
    public final String toString() {
        // For example, a timeout of 30 prints as
        // WaitingForUserTalkWithTimeout(durationSeconds=30).
        return ObjectListKt$$ExternalSyntheticOutline0.m(this.durationSeconds,
                "WaitingForUserTalkWithTimeout(durationSeconds=", ")");
    }
}
