/*
 * Models an ICE configuration fetch as a closed set of three states: a stateless Loading object, a
 * Success carrying the fetched IceConfig, and an Error carrying the failure. Success compares by
 * its config, Loading by type, and Error by identity.
 */
package com.sylera.ari.connection.ice;

import ai.oblario.client.small_webrtc_transport.IceConfig;

/**
 * A result of fetching ICE configuration.
 */
public sealed interface IceConfigResult {

    /**
     * Represents ICE configuration that is still being fetched.
     */
    public static final class Loading implements IceConfigResult {
        /**
         * Shared instance, but equals checks only the type, so any other Loading instance compares
         * equal to it too.
         */
        public static final Loading INSTANCE = new Loading();

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Loading)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // A fixed value, so every Loading hashes the same, which matches its type-only
            // equality.
            return 929049489;
        }

        @Override
        public final String toString() {
            return "Loading";
        }
    }

    /**
     * Represents successfully fetched ICE configuration.
     */
    public static final class Success implements IceConfigResult {
        public final IceConfig config;

        /**
         * config must be non-null, because equals and hashCode call methods on it directly and
         * would throw NullPointerException.
         */
        public Success(IceConfig config) {
            this.config = config;
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Success) {
                    Success success = (Success) other;
                    if (config.equals(success.config)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return config.hashCode();
        }

        @Override
        public final String toString() {
            return "Success(config=" + config + ")";
        }
    }

    /** The ICE servers could not be fetched. */
    public static final class Error implements IceConfigResult {
        /**
         * Error does not override equals or hashCode, so two Errors wrapping the same Throwable
         * are still unequal.
         */
        public final Throwable error;

        public Error(Throwable error) {
            this.error = error;
        }

        @Override
        public final String toString() {
            return "Error(error=" + error + ")";
        }
    }
}
