/*
 * Immutable view state with three independent Bluetooth flags: whether a device is connected,
 * whether discovery is running and whether the adapter is on. The constructor stores them as
 * given, with no check that they agree, so a state can be connected while disabled.
 */
package com.dorritix.statusbar.bluetooth;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import com.dorritix.realcompose.BaseViewState;

public final class BluetoothState implements BaseViewState {
    public final boolean isConnected;
    public final boolean isDiscovering;
    public final boolean isEnabled;

    public BluetoothState(boolean isConnected, boolean isDiscovering, boolean isEnabled) {
        this.isConnected = isConnected;
        this.isDiscovering = isDiscovering;
        this.isEnabled = isEnabled;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BluetoothState)) {
            return false;
        }
        BluetoothState state = (BluetoothState) other;
        if (this.isConnected != state.isConnected) {
            return false;
        }
        if (this.isDiscovering != state.isDiscovering) {
            return false;
        }
        return this.isEnabled == state.isEnabled;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes the same three flags that equals compares, so equal states hash alike; isConnected
        // starts the chain and isEnabled is added last.
        return Boolean.hashCode(this.isEnabled) + ObjectListKt$$ExternalSyntheticOutline0.m(Boolean.hashCode(this.isConnected) * 31, 31, this.isDiscovering);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "BluetoothState(isConnected=" + this.isConnected + ", isDiscovering=" + this.isDiscovering + ", isEnabled=" + this.isEnabled + ")";
    }
}
