package standin.androidx.work.impl.constraints.trackers;

import android.net.ConnectivityManager;

import androidx.work.impl.constraints.NetworkState;

/**
 * Stand-in for WorkManager's NetworkStateTrackerKt, whose log tag is private; an R8-merged branch of
 * SharedNetworkCallback reads both members.
 */
public final class NetworkStateTrackerKt {
    public static final String TAG = "NetworkStateTracker";

    private NetworkStateTrackerKt() {
    }

    public static NetworkState getActiveNetworkState(ConnectivityManager connectivityManager) {
        return androidx.work.impl.constraints.trackers.NetworkStateTrackerKt.getActiveNetworkState(connectivityManager);
    }
}
