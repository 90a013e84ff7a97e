/*
 * Exposes cached connectivity state, observers and child callbacks as public fields, and derives a
 * connection status from the cached capabilities.
 */
package standin.io.sentry.android.core.internal.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import io.sentry.SentryOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.io.sentry.DefaultScopesStorage$DefaultScopesLifecycleToken;
import standin.io.sentry.IConnectionStatusProvider$ConnectionStatus;
import standin.io.sentry.IConnectionStatusProvider$IConnectionStatusObserver;

/**
 * Stand-in for the members of Sentry's AndroidConnectionStatusProvider (all private there) that an
 * R8-merged branch of SharedNetworkCallback reads: the cached network state, the
 * observers and the child callbacks.
 */
public final class AndroidConnectionStatusProvider {
    /** Stand-in for Sentry's reentrant lock: acquiring hands out a token to close. */
    public static final class Lock {
        /**
         * Acquiring takes no lock here, unlike Sentry's reentrant lock, which holds a lock until
         * its token is closed, so two threads can hold this at once.
         */
        public DefaultScopesStorage$DefaultScopesLifecycleToken acquire() {
            return new DefaultScopesStorage$DefaultScopesLifecycleToken();
        }
    }

    public static final Lock childCallbacksLock = new Lock();
    public static final List<ConnectivityManager.NetworkCallback> childCallbacks = new CopyOnWriteArrayList<>();
    public static final int[] capabilities = {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED};
    public static final int[] transports = {NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_ETHERNET};

    public final Lock lock = new Lock();
    public final List<IConnectionStatusProvider$IConnectionStatusObserver> connectionStatusObservers = new CopyOnWriteArrayList<>();
    public final AtomicBoolean isConnected = new AtomicBoolean();
    public final Object timeProvider = new Object();
    public final SentryOptions options;
    public volatile Network currentNetwork;
    public volatile NetworkCapabilities cachedNetworkCapabilities;
    public volatile long lastCacheUpdateTime;

    public AndroidConnectionStatusProvider(SentryOptions options) {
        this.options = options;
    }

    public void updateCache(NetworkCapabilities networkCapabilities) {
        cachedNetworkCapabilities = networkCapabilities;
    }

    public IConnectionStatusProvider$ConnectionStatus getConnectionStatusFromCache() {
        NetworkCapabilities cached = cachedNetworkCapabilities;
        if (cached == null) {
            return IConnectionStatusProvider$ConnectionStatus.UNKNOWN;
        }
        return cached.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                ? IConnectionStatusProvider$ConnectionStatus.CONNECTED
                : IConnectionStatusProvider$ConnectionStatus.DISCONNECTED;
    }
}
