package com.dorritix.statusbar.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorritix.statusbar.bluetooth.BluetoothViewModel;
import com.dorritix.statusbar.network.NetworkViewModel;

/**
 * One receiver class serves two owners, and kind decides what owner is: 8 a BluetoothViewModel,
 * whose state is read again on every Bluetooth broadcast, 9 a NetworkViewModel, whose state is
 * rebuilt from the current network when the Wi-Fi signal changes.
 */
public final class StatusUpdateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;

    public StatusUpdateReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every kind other than 8 takes the network path, so an owner of the wrong type fails the
        // cast with ClassCastException.
        if (kind == 8) {
            ((BluetoothViewModel) owner).updateState();
        } else {
            NetworkViewModel viewModel = (NetworkViewModel) owner;
            // The intent is not read: capabilities are fetched afresh for the view model's
            // currentNetwork, so a broadcast only triggers the rebuild.
            viewModel.updateConnectivityStatus(viewModel.connectivityManager.getNetworkCapabilities(viewModel.currentNetwork));
        }
    }
}
