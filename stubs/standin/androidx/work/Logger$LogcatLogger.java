package standin.androidx.work;

import androidx.work.Logger;

/**
 * Stand-in for WorkManager's Logger.LogcatLogger under the binary name an R8-merged branch of
 * SharedNetworkCallback imports; it hands out WorkManager's current logger.
 */
public final class Logger$LogcatLogger {
    private Logger$LogcatLogger() {
    }

    public static Logger get() {
        return Logger.get();
    }
}
