package com.sylera.ari.connection.ice;

import ai.oblario.client.small_webrtc_transport.IceConfig;

/**
 * Represents successfully fetched ICE configuration.
 */
public final class IceConfigResult$Success implements IceConfigResult {
    public final IceConfig config;

    /**
     * config should be non-null, because equals, hashCode and toString all use it.
     */
    public IceConfigResult$Success(IceConfig config) {
        this.config = config;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IceConfigResult$Success) {
                IceConfigResult$Success success = (IceConfigResult$Success) other;
                // Two results are equal only when their configs are equal. Identity of the wrapper
                // does not matter.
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
        // Delegating the hash to config keeps it consistent with equals.
        return config.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(config=" + config + ")";
    }
}
