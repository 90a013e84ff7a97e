/*
 * Keeps a NetworkState in step with the device's default network and its Wi-Fi signal. start
 * registers a broadcast receiver for RSSI changes and a SharedNetworkCallback of kind 0 on the
 * default network. That callback stores the current Network and passes each capability change to
 * updateConnectivityStatus, which builds a fresh state and publishes it through the base view
 * model. close undoes both registrations. Each update logs any change in connection type, Wi-Fi
 * level or internet access.
 */
package com.dorritix.statusbar.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.content.IntentFilter;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.common.CloseableResource;
import com.dorritix.realcompose.BaseViewModel;
import com.dorritix.statusbar.time.StatusUpdateReceiver;

public final class NetworkViewModel
        extends BaseViewModel<NetworkState>
        implements CloseableResource {

    public final StatusUpdateReceiver wifiReceiver;
    public final SharedNetworkCallback networkCallback;
    /**
     * Network last reported available by the default network callback. onLost compares a lost
     * network against it, so losing some other network leaves the state alone, and then resets it
     * to null.
     */
    public Network currentNetwork;

    public NetworkViewModel(Context appContext, WifiManager wifiManager, ConnectivityManager connectivityManager) {
        // Starts with the same values the no-transport branch of updateConnectivityStatus
        // produces, so the first update compares against an empty state. -1 means no Wi-Fi level
        // is known.
        super(new NetworkState(
                false,
                false,
                false,
                -1,
                ConnectionType.NONE
        ));

        this.appContext = appContext;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.wifiReceiver = new StatusUpdateReceiver(9, this);
        // Kind 0 makes the shared callback cast its owner to this class and drive currentNetwork
        // and updateConnectivityStatus.
        this.networkCallback = new SharedNetworkCallback(0, this);
    }

    public final Context appContext;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;

    /** Follows the default network and the Wi-Fi signal until {@link #close()}. */
    public final void start() {
        // Subscribes to RSSI broadcasts and to the default network. The network callback is what
        // feeds updateConnectivityStatus.
        appContext.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public final void close() {
        // Each unregister sits in its own try, so the callback is still removed when the receiver
        // was never registered. Android throws IllegalArgumentException for an unknown receiver or
        // callback; here it is logged as a warning and swallowed, so close also works before
        // start.
        try {
            appContext.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
            KmLog kmLog = log;
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                kmLog.warnApi(kmLog.getTagName(), "Wifi receiver not registered", e);
            }
        }

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            KmLog kmLog = log;
            if (KmLogging.INSTANCE.isLoggingWarning()) {
                kmLog.warnApi(kmLog.getTagName(), "Network callback not registered", e);
            }
        }
    }

    //
    // Update internal network state
    //
    public final void updateConnectivityStatus(NetworkCapabilities capabilities) {

        // Null capabilities, as passed on loss, fall through both transport checks to the NONE
        // state.
        final boolean hasWiFiTransport = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

        NetworkState networkState;

        // Ethernet is checked first, so a network reporting both Ethernet and Wi-Fi counts as
        // Ethernet. Ethernet is treated as having internet without checking INTERNET or VALIDATED.
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            networkState = new NetworkState(
                    false,
                    true,
                    true,
                    -1,
                    ConnectionType.ETHERNET
            );
        } else if (hasWiFiTransport) {
            // Wi-Fi counts as online only when the network both claims internet and has been
            // validated by the system.
            final boolean isConnected = capabilities != null &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            final int rssi = wifiManager.getConnectionInfo().getRssi();
            // Maps the RSSI onto 4 levels, 0 to 3. The other branches use -1 for no Wi-Fi.
            final int wifiSignalLevel = WifiManager.calculateSignalLevel(rssi, 4);

            networkState = new NetworkState(
                    true,
                    false,
                    isConnected,
                    wifiSignalLevel,
                    ConnectionType.WIFI
            );

        } else {
            networkState = new NetworkState(
                    false,
                    false,
                    false,
                    -1,
                    ConnectionType.NONE
            );
        }

        // The previous state is read before it is replaced, so the logs below can compare old and
        // new values.
        NetworkState currentState = state.getValue();
        _state.setValue(networkState);

        ConnectionType oldType = currentState.connectionType;
        ConnectionType newType = networkState.connectionType;
        if (oldType != newType) {
            KmLog kmLog = log;
            if (KmLogging.INSTANCE.isLoggingInfo()) {
                kmLog.infoApi(kmLog.getTagName(),"Network connection changed: " + oldType + " -> " + newType);
            }
        }

        // Signal changes are logged only while on Wi-Fi, so moving from Ethernet to Wi-Fi logs -1
        // followed by the new level.
        if (newType == ConnectionType.WIFI) {
            int oldSignal = currentState.wifiStrength;
            int newSignal = networkState.wifiStrength;
            if (oldSignal != newSignal) {
                KmLog kmLog = log;
                if (KmLogging.INSTANCE.isLoggingDebug()) {
                    kmLog.debugApi(kmLog.getTagName(),"WiFi signal strength changed: " + oldSignal + " -> " + newSignal);
                }
            }
        }

        boolean oldInternet = currentState.hasInternetConnection;
        boolean newInternet = networkState.hasInternetConnection;
        if (oldInternet != newInternet) {
            KmLog kmLog = log;
            if (KmLogging.INSTANCE.isLoggingInfo()) {
                kmLog.infoApi(kmLog.getTagName(),"Internet connectivity changed: " + oldInternet + " -> " + newInternet);
            }
        }
    }

    // Logger
    public static final KmLog log = KmLogKt.logging(null);
}
