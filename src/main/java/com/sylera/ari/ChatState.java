/*
 * Models the states of a voice conversation as subclasses of ChatState. States without data are
 * single INSTANCE objects that compare equal by class, while WaitingForUserTalkWithTimeout
 * compares by its seconds value. The same class's static initializer also builds two
 * ComposableLambdaImpl values, each wrapping a SharedTwoArgumentLambda, and a Koin
 * StringQualifier. Code can therefore test a state with instanceof or with equals against INSTANCE
 * and get the same answer.
 */
package com.sylera.ari;

import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;

import org.koin.core.qualifier.StringQualifier;
import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

/**
 * An abstract base; every state in this class is a nested subclass.
 */
public abstract class ChatState {

    public static final ComposableLambdaImpl ariContent;
    public static final ComposableLambdaImpl statusBarAriContent;
    /**
     * Gives a Koin binding the name "launchModeCorrelation", so it can be told apart from other
     * bindings of the same type.
     */
    public static final StringQualifier launchModeCorrelationQualifier;

    static {
        // The numeric ids passed here are the composable keys.
        ariContent = new ComposableLambdaImpl(1499529911,
                new SharedTwoArgumentLambda(28), false);
        // Built in the same static block as ariContent, with its own key and lambda.
        statusBarAriContent = new ComposableLambdaImpl(-1034194857,
                new SharedTwoArgumentLambda(29), false);
        launchModeCorrelationQualifier = new StringQualifier("launchModeCorrelation");
    }

    /**
     * The AI has finished a turn and has no more content to deliver.
     */
    public static final class BotStoppedTalking extends ChatState {

        /**
         * States without data reuse one shared instance.
         */
        public static final BotStoppedTalking INSTANCE = new BotStoppedTalking();

        @Override
        public final boolean equals(Object o) {
            // Any BotStoppedTalking equals any other, because no fields exist to compare.
            if (this == o) {
                return true;
            } if (!(o instanceof BotStoppedTalking)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed hash is enough, since all objects of this class are equal.
            return -960936529;
        }

        @Override
        public final String toString() {
            return "BotStoppedTalking";
        }
    }

    /**
     * A state with no data; all its instances compare equal, and it has a constant hash.
     */
    public static final class BotTalking extends ChatState {

        public static final BotTalking INSTANCE = new BotTalking();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof BotTalking)) {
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

    /**
     * A state with no data; equality is by class, like the other object states.
     */
    public static final class BotThinking extends ChatState {

        public static final BotThinking INSTANCE = new BotThinking();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof BotThinking)) {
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

    /**
     * A state with no data that compares equal to any other New.
     */
    public static final class New extends ChatState {

        public static final New INSTANCE = new New();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof New)) {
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

    /**
     * The user has stopped talking.
     */
    public static final class UserStoppedTalking extends ChatState {

        /**
         * The shared instance for this state.
         */
        public static final UserStoppedTalking INSTANCE = new UserStoppedTalking();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof UserStoppedTalking)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -431045931;
        }

        @Override
        public final String toString() {
            return "UserStoppedTalking";
        }
    }

    /** The local user is actively talking in the conversation. */
    public static final class UserTalking extends ChatState {

        /**
         * The shared instance for this state.
         */
        public static final UserTalking INSTANCE = new UserTalking();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof UserTalking)) {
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

    /**
     * The AI is waiting for the user to talk, with a timeout of [durationSeconds].
     */
    public static final class WaitingForUserTalkWithTimeout extends ChatState {
        /**
         * There is no range check, so zero or negative values are stored as given.
         */
        public final int durationSeconds;

        public WaitingForUserTalkWithTimeout(int durationSeconds) {
            this.durationSeconds = durationSeconds;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } if (!(o instanceof WaitingForUserTalkWithTimeout)) {
                return false;
            } WaitingForUserTalkWithTimeout waitingForUserTalkWithTimeout =
                    (WaitingForUserTalkWithTimeout)o;
            // Two waits are equal only when their seconds match, so 5 equals 5 but not 10.
            return this.durationSeconds == waitingForUserTalkWithTimeout.durationSeconds;
        }

        @Override
        public final int hashCode() {
            // The hash comes from the same int that equals compares, so equal waits hash alike.
            return Integer.hashCode(this.durationSeconds);
        }

        @Override
        public final String toString() {
            // The seconds value appears in the string, so waits with different timeouts print
            // differently.
            return ObjectListKt$$ExternalSyntheticOutline0.m(this.durationSeconds,
                    "WaitingForUserTalkWithTimeout(durationSeconds=", ")");
        }
    }
}
