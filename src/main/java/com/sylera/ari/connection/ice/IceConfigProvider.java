package com.sylera.ari.connection.ice;

/**
 * Provides the ICE configuration.
 */
public interface IceConfigProvider {
}
