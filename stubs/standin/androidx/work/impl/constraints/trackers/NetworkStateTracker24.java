package standin.androidx.work.impl.constraints.trackers;

import android.net.ConnectivityManager;

import androidx.work.impl.constraints.NetworkState;

/**
 * Stand-in for the members of WorkManager's NetworkStateTracker24 that an R8-merged branch of
 * SharedNetworkCallback reads (its connectivity manager is private there).
 */
public final class NetworkStateTracker24 {
    public final ConnectivityManager connectivityManager;
    public NetworkState state;

    public NetworkStateTracker24(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Only stores it; WorkManager's tracker also notifies its listeners.
     */
    public void setState(NetworkState state) {
        this.state = state;
    }
}
