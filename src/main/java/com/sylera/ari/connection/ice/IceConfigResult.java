package com.sylera.ari.connection.ice;

/**
 * A result of fetching ICE configuration.
 */
public interface IceConfigResult {
}
