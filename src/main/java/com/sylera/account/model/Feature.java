/*
 * Defines the closed set of grantable features as leaf classes grouped under Ari and Collaborate.
 * Each leaf carries a wire key and a grace period, and that period is stored as a long produced
 * from the Duration API. Feature.all gathers the three INSTANCE objects, Voice, Advanced and
 * RemoteAssist, into one list for iteration. Leaf equality depends only on the class, so any two
 * objects of the same leaf type compare equal and share one constant hash code, whatever keys they
 * carry.
 */
package com.sylera.account.model;

import java.util.List;

import kotlin.collections.CollectionsKt;
import standin.kotlin.time.Duration;
import kotlin.time.DurationUnit;
import standin.kotlin.time.InstantKt;

/**
 * Feature gates. Each case names a grantable capability.
 *
 * Leaf objects (Ari.Voice, etc.) are both a gate definition and a set
 * membership. The [Feature] parent holds the shared stable key.
 */
public abstract sealed class Feature {

    /**
     * Stable key used in the wire format.
     */
    public final String key;

    /**
     * Grace period for this feature.
     */
    public final long gracePeriod;

    /**
     * The key must stay stable because it is the value used on the wire; gracePeriod holds a
     * duration encoded as a long.
     */
    public Feature(String key, long gracePeriod, LoginRequirement loginRequirement) {
        this.key = key;
        this.gracePeriod = gracePeriod;
    }

    /**
     * Every known feature as an enumerable list.
     */
    public static final List<Feature> all = CollectionsKt.listOf(Ari.Voice.INSTANCE, Ari.Advanced.INSTANCE,
            Collaborate.RemoteAssist.INSTANCE);

    /**
     * Ari intelligence features.
     */
    public abstract static sealed class Ari extends Feature {

        /**
         * Shared parent of the Ari leaves; it adds no state and passes its arguments straight to
         * Feature.
         */
        public Ari(String key, long gracePeriod, LoginRequirement loginRequirement) {
            super(key, gracePeriod, loginRequirement);
        }

        /**
         * Advanced Ari tier. Grace: 24 hours.
         */
        public static final class Advanced extends Ari {

            public static final Advanced INSTANCE;

            static {
                Duration.Companion system= Duration.Companion;
                // The 24-hour grace period is converted into the long duration form before it is
                // stored.
                INSTANCE = new Advanced("ari.advanced", InstantKt.toDuration(24,
                        DurationUnit.HOURS), LoginRequirement.None.INSTANCE);
            }

            @Override
            public final boolean equals( Object o) {
                // Any Advanced object equals this one, even one built through the public
                // constructor with another key, because key and gracePeriod are not compared.
                if (this == o) {
                    return true;
                } if (!(o instanceof Advanced)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                // A constant hash stays consistent with the equality by class above.
                return -2087700276;
            }

            @Override
            public final String toString() {
                return "Advanced";
            }

            /**
             * Public, so other Advanced objects can be made, yet they still compare equal to
             * INSTANCE.
             */
            public Advanced(String key, long gracePeriod, LoginRequirement loginRequirement) {
                super(key, gracePeriod, loginRequirement);
            }
        }

        /**
         * Voice mode. Grace period: [Duration.INFINITE].
         */
        public static final class Voice extends Ari {

            /**
             * Voice gets an infinite grace period, unlike RemoteAssist's zero.
             */
            public static final Voice INSTANCE = new Voice("ari.voice",
                    Duration.INFINITE, LoginRequirement.None.INSTANCE);

            @Override
            public final boolean equals( Object o) {
                // Equality is by class only, the same as for the other leaves.
                if (this == o) {
                    return true;
                } if (!(o instanceof Voice)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return -2034638648;
            }

            @Override
            public final String toString() {
                return "Voice";
            }

            public Voice(String key, long gracePeriod, LoginRequirement loginRequirement) {
                super(key, gracePeriod, loginRequirement);
            }
        }
    }

    /**
     * Collaboration features.
     */
    public abstract static sealed class Collaborate extends Feature {

        /**
         * Shared parent of the collaboration leaves; it only forwards to Feature.
         */
        public Collaborate(String key, long gracePeriod, LoginRequirement loginRequirement) {
            super(key, gracePeriod, loginRequirement);
        }

        /**
         * Remote assist for collaboration. No grace period.
         */
        public static final class RemoteAssist extends Collaborate {

            public static final RemoteAssist INSTANCE;

            static {
                Duration.Companion system= Duration.Companion;
                // A grace of 0L means the stored duration is zero.
                INSTANCE  = new RemoteAssist("collab.remote_assist", 0L,
                        LoginRequirement.None.INSTANCE);
            }

            @Override
            public final boolean equals( Object o) {
                if (this == o) {
                    return true;
                } if (!(o instanceof RemoteAssist)) {
                    return false;
                }
                return true;
            }

            @Override
            public final int hashCode() {
                return -1886564689;
            }

            @Override
            public final String toString() {
                return "RemoteAssist";
            }

            public RemoteAssist(String key, long gracePeriod, LoginRequirement loginRequirement) {
                super(key, gracePeriod, loginRequirement);
            }
        }
    }
}
