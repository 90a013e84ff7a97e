/*
 * Immutable view state for network status: separate Wi-Fi and Ethernet flags, an internet flag, a
 * Wi-Fi strength value and the ConnectionType. The constructor stores every value as given, so it
 * is up to the caller to keep the flags consistent with connectionType and to keep wifiStrength in
 * range.
 */
package com.dorritix.statusbar.network;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import com.dorritix.realcompose.BaseViewState;

public final class NetworkState implements BaseViewState {
    public final ConnectionType connectionType;
    public final boolean hasInternetConnection;
    public final boolean isEthernetConnected;
    public final boolean isWifiConnected;
    public final int wifiStrength;

    /**
     * Callers pass the three flags first, then strength, then type, which is not the order in
     * which the fields are declared.
     */
    public NetworkState(boolean isWifiConnected, boolean isEthernetConnected, boolean hasInternetConnection, int wifiStrength, ConnectionType connectionType) {
        this.isWifiConnected = isWifiConnected;
        this.isEthernetConnected = isEthernetConnected;
        this.hasInternetConnection = hasInternetConnection;
        this.wifiStrength = wifiStrength;
        this.connectionType = connectionType;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NetworkState)) {
            return false;
        }
        NetworkState state = (NetworkState) other;
        if (this.isWifiConnected != state.isWifiConnected) {
            return false;
        }
        if (this.isEthernetConnected != state.isEthernetConnected) {
            return false;
        }
        if (this.hasInternetConnection != state.hasInternetConnection) {
            return false;
        }
        if (this.wifiStrength != state.wifiStrength) {
            return false;
        }
        // Comparing with == is enough for enum constants, and it also treats two null types as
        // equal.
        return this.connectionType == state.connectionType;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // connectionType.hashCode() is called directly, so hashing a state whose type is null
        // throws NullPointerException, even though equals accepts a null type.
        return this.connectionType.hashCode() + ObjectListKt$$ExternalSyntheticOutline0.m(this.wifiStrength, ObjectListKt$$ExternalSyntheticOutline0.m(ObjectListKt$$ExternalSyntheticOutline0.m(Boolean.hashCode(this.isWifiConnected) * 31, 31, this.isEthernetConnected), 31, this.hasInternetConnection), 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "NetworkState(isWifiConnected=" + this.isWifiConnected + ", isEthernetConnected=" + this.isEthernetConnected + ", hasInternetConnection=" + this.hasInternetConnection + ", wifiStrength=" + this.wifiStrength + ", connectionType=" + this.connectionType + ")";
    }
}
