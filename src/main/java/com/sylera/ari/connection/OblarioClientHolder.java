/*
 * Immutable pair of a client and its WebRTC transport that compares as a value. Equality compares
 * clients with equals but transports by reference, and hashCode mixes both, so equal holders hash
 * alike.
 */
package com.sylera.ari.connection;

import ai.oblario.client.OblarioClient;
import ai.oblario.client.small_webrtc_transport.SmallWebRTCTransport;

/** Holds a [OblarioClient] and its [SmallWebRTCTransport]. */
public final class OblarioClientHolder {
    public final OblarioClient client;
    public final SmallWebRTCTransport transport;

    public OblarioClientHolder(OblarioClient client, SmallWebRTCTransport transport) {
        this.client = client;
        this.transport = transport;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The transport must be the same instance, so an equal but distinct transport makes the
        // holders unequal.
        return other instanceof OblarioClientHolder && client.equals(((OblarioClientHolder) other).client) && transport == ((OblarioClientHolder) other).transport;
    }

    @Override
    public int hashCode() {
        // Both fields are dereferenced, so neither may be null. The result is 31 times the client
        // hash plus the transport hash.
        int result = client.hashCode() * 31;
        return transport.hashCode() + result;
    }

    @Override
    public String toString() {
        return "OblarioClientHolder(client=" + client + ", transport=" + transport + ")";
    }
}
