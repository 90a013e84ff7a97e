/*
 * Marker subtype of AriClient that adds no members of its own.
 */
package com.sylera.ari.connection;

public interface AriLockableClient extends AriClient {}
