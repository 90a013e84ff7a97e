package standin.com.diamondedge.logging;

/**
 * Stand-in for KmLogging's level flags as R8 left them in the first commit, static fields. They let
 * every message through; KmLogging's loggers then keep the ones at their levels.
 */
public final class KmLogging {
    public static final boolean isLoggingVerbose = true;
    public static final boolean isLoggingDebug = true;
    public static final boolean isLoggingInfo = true;
    public static final boolean isLoggingWarning = true;
    public static final boolean isLoggingError = true;

    private KmLogging() {
    }
}
