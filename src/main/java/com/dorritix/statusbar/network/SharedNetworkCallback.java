/*
 * Adapts ConnectivityManager.NetworkCallback for several unrelated owners. The kind set at
 * construction picks a branch in each callback method and the type that owner is cast to: 0
 * NetworkViewModel, 1 NetworkStateTracker24, 2 CancellableContinuationImpl, 3 NetworkManager, 4
 * AndroidConnectionStatusProvider. Kinds without a case in a method fall back to the base
 * NetworkCallback method. Kinds 0 and 3 track the owner's current network and derive internet
 * status from capabilities. Kind 1 recomputes the tracker's state from the connectivity manager,
 * and kind 2 resumes a waiting coroutine once. Kind 4 caches capabilities, notifies status
 * observers under the owner's lock, and forwards events to a static childCallbacks list under a
 * separate static lock.
 */
package com.dorritix.statusbar.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import standin.androidx.work.Logger$LogcatLogger;
import standin.androidx.work.impl.constraints.trackers.NetworkStateTracker24;
import standin.androidx.work.impl.constraints.trackers.NetworkStateTrackerKt;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogging;
import com.dorritix.networking.NetworkManager;

import io.sentry.SentryLevel;

import standin.io.sentry.DefaultScopesStorage$DefaultScopesLifecycleToken;
import standin.io.sentry.IConnectionStatusProvider$ConnectionStatus;
import standin.io.sentry.IConnectionStatusProvider$IConnectionStatusObserver;
import standin.io.sentry.android.core.internal.util.AndroidConnectionStatusProvider;

import java.util.Iterator;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Pairing a kind with an owner of another type throws ClassCastException when a handled event
 * arrives. A kind that has no case in a method just reaches the base method.
 */
public final class SharedNetworkCallback extends ConnectivityManager.NetworkCallback {
    // Selects which owner this shared callback serves
    public final int kind;
    /**
     * Typed only as Object; each branch casts it to the class its kind expects.
     */
    public final Object owner;
    public SharedNetworkCallback(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

        /**
         * Only records or signals availability. For kinds 0 and 3, internet status is set in
         * onCapabilitiesChanged, not here.
         */
        @Override
        public void onAvailable(Network network) {
            switch (kind) {

                case 0:
                    KmLog kmLog = NetworkViewModel.log;
                    if (KmLogging.INSTANCE.isLoggingDebug()) {
                        kmLog.debugApi(kmLog.getTagName(),"Network available " + network);
                    }

                    ((NetworkViewModel) owner).currentNetwork = network;
                    break;

                case 2:
                    KmLog kmLog0 = NetworkManager.log;
                    if (KmLogging.INSTANCE.isLoggingDebug()) {
                        kmLog0.debugApi(kmLog0.getTagName(),"Validated network available: " + network);
                    }

                    // Success
                    CancellableContinuationImpl cancellableContinuationImpl =
                            (CancellableContinuationImpl) owner;
                    // isActive stops a continuation that was already resumed or cancelled from
                    // being resumed again, which would throw. Later onAvailable calls do nothing.
                    if (cancellableContinuationImpl.isActive()) {
                        cancellableContinuationImpl.resumeWith(Unit.INSTANCE);
                    }
                    break;

                case 3:
                    super.onAvailable(network);
                    KmLog kmLog3 = NetworkManager.log;
                    if (KmLogging.INSTANCE.isLoggingDebug()) {
                        kmLog3.debugApi(kmLog3.getTagName(),"Network available " + network);
                    }

                    ((NetworkManager) owner).currentNetwork.setValue(network);
                    break;

                case 4:
                    ((AndroidConnectionStatusProvider) owner).currentNetwork = network;

                    // getAndSet forwards to child callbacks only on the change from disconnected
                    // to connected. A second onAvailable while isConnected is true only updates
                    // currentNetwork, until clearCacheAndNotifyObservers resets the flag.
                    if (!((AndroidConnectionStatusProvider) owner).isConnected.getAndSet(true)) {
                        // Child callbacks live in a static list guarded by a static lock, separate
                        // from the instance lock used for status observers. The token is closed in
                        // finally, so a throwing child does not leave the lock held.
                        DefaultScopesStorage$DefaultScopesLifecycleToken token = AndroidConnectionStatusProvider.childCallbacksLock.acquire();
                        try {
                            Iterator<ConnectivityManager.NetworkCallback> iterator =
                                    AndroidConnectionStatusProvider.childCallbacks.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().onAvailable(network);
                            }
                        } finally {
                            token.close();
                        }
                    }
                    break;

                default:
                    super.onAvailable(network);
            }
        }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        switch (kind) {
            case 0:
                KmLog log = NetworkViewModel.log;
                if (KmLogging.INSTANCE.isLoggingDebug()) {
                    log.debugApi(log.getTagName(),"Capabilities changed for network " + network);
                }
                ((NetworkViewModel) owner).updateConnectivityStatus(capabilities);
                break;

            case 3:
                // The default network has internet only once the system validated it.
                NetworkManager manager = (NetworkManager) owner;
                // Capability changes for any network other than the current one are ignored, so
                // another network cannot flip the flag.
                if (network.equals(manager.currentNetwork.getValue())) {
                    manager._isConnectedToInternet.setValue(
                            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                }
                break;

            case 1:
                Logger$LogcatLogger.get().debug(NetworkStateTrackerKt.TAG, "Network capabilities changed: " + capabilities);
                NetworkStateTracker24 tracker = (NetworkStateTracker24) owner;
                // Ignores the capabilities passed in and rebuilds the tracker state by asking the
                // connectivity manager about the active network.
                tracker.setState(NetworkStateTrackerKt.getActiveNetworkState(tracker.connectivityManager));
                break;

            case 4:
                AndroidConnectionStatusProvider androidConnectionStatusProvider =
                        (AndroidConnectionStatusProvider) owner;
                // Events for networks other than currentNetwork are dropped entirely, including
                // the forward to child callbacks.
                if (network.equals(androidConnectionStatusProvider.currentNetwork)) {
                    NetworkCapabilities previousNetworkCapabilities =
                            androidConnectionStatusProvider.cachedNetworkCapabilities;

                    boolean capabilitiesChanged;

                    // Decides whether observers need a call by comparing cached and new
                    // capabilities. A change of null-ness counts and two nulls do not; otherwise
                    // only the listed capabilities and transports are compared, not the whole
                    // object.
                    if ((previousNetworkCapabilities == null) != (capabilities == null)) {
                        // Only one is null, so they've changed
                        capabilitiesChanged = true;
                    } else if (previousNetworkCapabilities == null) {
                        // Both are null, so they haven't changed
                        capabilitiesChanged = false;
                    } else {
                        capabilitiesChanged = false;

                        // Check if any of the important capabilities have changed
                        for (int capability : AndroidConnectionStatusProvider.capabilities) {
                            // Entries equal to 0 in the capabilities list are skipped and never
                            // compared.
                            if (capability != 0) {
                                boolean hasOldCapability =
                                        previousNetworkCapabilities.hasCapability(capability);
                                boolean hasNewCapability = capabilities.hasCapability(capability);

                                // Example: cached capabilities with VALIDATED and new ones without
                                // it give true here, and the loop stops at the first difference.
                                if (hasOldCapability != hasNewCapability) {
                                    capabilitiesChanged = true;
                                    break;
                                }
                            }
                        }

                        // Check if any of the transport types have changed
                        if (!capabilitiesChanged) {
                            // Transports are compared only when no listed capability differed.
                            for (int transport : AndroidConnectionStatusProvider.transports) {
                                boolean hasOldTransport =
                                        previousNetworkCapabilities.hasTransport(transport);
                                boolean hasNewTransport = capabilities.hasTransport(transport);

                                if (hasOldTransport != hasNewTransport) {
                                    capabilitiesChanged = true;
                                    break;
                                }
                            }
                        }
                    }

                    // The cache is updated and the status recomputed only on a detected change.
                    // Otherwise the old cache stays, even if unlisted capabilities differ.
                    if (capabilitiesChanged) {
                        // Only update if something changed
                        androidConnectionStatusProvider.updateCache(capabilities);
                        IConnectionStatusProvider$ConnectionStatus status =
                                androidConnectionStatusProvider.getConnectionStatusFromCache();

                        // Observers are called while the owner's instance lock is held, and the
                        // finally releases it even if an observer throws.
                        DefaultScopesStorage$DefaultScopesLifecycleToken token =
                                androidConnectionStatusProvider.lock.acquire();
                        try {
                            Iterator<IConnectionStatusProvider$IConnectionStatusObserver> iterator =
                                    androidConnectionStatusProvider.connectionStatusObservers.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().onConnectionStatusChanged(status);
                            }
                        } finally {
                            token.close();
                        }
                    }

                    // Child callbacks receive every capability event for the current network,
                    // whether or not the status changed.
                    DefaultScopesStorage$DefaultScopesLifecycleToken token = AndroidConnectionStatusProvider.childCallbacksLock.acquire();
                    try {
                        Iterator<ConnectivityManager.NetworkCallback> iterator =
                                AndroidConnectionStatusProvider.childCallbacks.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onCapabilitiesChanged(network, capabilities);
                        }
                    } finally {
                        token.close();
                    }
                }
                break;

            default:
                super.onCapabilitiesChanged(network, capabilities);
        }
    }

    @Override
    public void onLost(Network network) {
        switch (kind) {
            case 0:

                NetworkViewModel viewModel = (NetworkViewModel) owner;
                KmLog kmLog = NetworkViewModel.log;
                if (KmLogging.INSTANCE.isLoggingDebug()) {
                    kmLog.debugApi(kmLog.getTagName(),"Lost network " + network);
                }

                // Only the tracked network clears state; losing any other network leaves
                // currentNetwork and the state untouched. Passing null to updateConnectivityStatus
                // produces the NONE state.
                if (network.equals(viewModel.currentNetwork)) {
                    viewModel.currentNetwork = null;
                    viewModel.updateConnectivityStatus(null);
                }
                break;

            case 1:
                Logger$LogcatLogger.get().debug(NetworkStateTrackerKt.TAG, "Network connection lost");
                NetworkStateTracker24 tracker = (NetworkStateTracker24) owner;
                tracker.setState(NetworkStateTrackerKt.getActiveNetworkState(tracker.connectivityManager));
                break;

            case 3:
                NetworkManager networkManager = (NetworkManager) owner;
                MutableStateFlow<Network> currentNetworkFlow = networkManager.currentNetwork;
                super.onLost(network);

                KmLog log = NetworkManager.log;
                if (KmLogging.INSTANCE.isLoggingDebug()) {
                    log.debugApi(log.getTagName(), "Lost network " + network);
                }

                // Clears the network and forces the internet flag to false only when the lost
                // network is the current one.
                if (network.equals(currentNetworkFlow.getValue())) {
                    currentNetworkFlow.setValue(null);

                    networkManager._isConnectedToInternet.setValue(Boolean.FALSE);
                }
                break;

            case 4:
                AndroidConnectionStatusProvider androidConnectionStatusProvider =
                        (AndroidConnectionStatusProvider) owner;
                // Children hear about the loss only for the tracked network, after the cache is
                // cleared and observers have been told DISCONNECTED.
                if (network.equals(androidConnectionStatusProvider.currentNetwork)) {
                    clearCacheAndNotifyObservers();

                    DefaultScopesStorage$DefaultScopesLifecycleToken token = AndroidConnectionStatusProvider.childCallbacksLock.acquire();
                    try {
                        Iterator<ConnectivityManager.NetworkCallback> iterator =
                                AndroidConnectionStatusProvider.childCallbacks.iterator();
                        while (iterator.hasNext()) {
                            iterator.next().onLost(network);
                        }
                    } finally {
                        token.close();
                    }
                }
                break;

            default:
                super.onLost(network);
        }
    }

    @Override
    public void onUnavailable() {
        switch (kind) {
            // Unlike onLost, clears without checking any network, because no network is named.
            case 4:
                clearCacheAndNotifyObservers();

                DefaultScopesStorage$DefaultScopesLifecycleToken token = AndroidConnectionStatusProvider.childCallbacksLock.acquire();
                try {
                    Iterator<ConnectivityManager.NetworkCallback> iterator =
                            AndroidConnectionStatusProvider.childCallbacks.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().onUnavailable();
                    }
                } finally {
                    token.close();
                }
                break;

            default:
                super.onUnavailable();
        }
    }

    /**
     * Expects owner to be an AndroidConnectionStatusProvider; it is called only from kind 4
     * branches. It sets isConnected false first, so the next onAvailable forwards to children
     * again. Then, under the instance lock, it drops the cached network and capabilities, stamps
     * the clear time with SystemClock.uptimeMillis, and tells each observer DISCONNECTED.
     */
    public void clearCacheAndNotifyObservers() {
        ((AndroidConnectionStatusProvider) owner).isConnected.set(false);
        DefaultScopesStorage$DefaultScopesLifecycleToken token =
                ((AndroidConnectionStatusProvider) owner).lock.acquire();
        try {
            ((AndroidConnectionStatusProvider) owner).cachedNetworkCapabilities = null;
            ((AndroidConnectionStatusProvider) owner).currentNetwork = null;
            AndroidConnectionStatusProvider androidConnectionStatusProvider =
                    (AndroidConnectionStatusProvider) owner;
            androidConnectionStatusProvider.timeProvider.getClass();
            androidConnectionStatusProvider.lastCacheUpdateTime =
                    SystemClock.uptimeMillis();
            ((AndroidConnectionStatusProvider) owner).options
                    .getLogger()
                    .log(SentryLevel.DEBUG, "Cache cleared - network lost/unavailable");

            // Observers always receive DISCONNECTED here, with no lookup in the cache that was
            // just emptied.
            Iterator<IConnectionStatusProvider$IConnectionStatusObserver> iterator =
                    androidConnectionStatusProvider.connectionStatusObservers.iterator();
            while (iterator.hasNext()) {
                iterator.next()
                        .onConnectionStatusChanged(
                                IConnectionStatusProvider$ConnectionStatus.DISCONNECTED);
            }
        } finally {
            token.close();
        }
    }
}
