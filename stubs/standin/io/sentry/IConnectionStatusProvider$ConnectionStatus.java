package standin.io.sentry;

/** Stand-in for Sentry's connection status enum, as an R8-merged callback branch names it. */
public enum IConnectionStatusProvider$ConnectionStatus {
    UNKNOWN,
    CONNECTED,
    DISCONNECTED,
    NO_PERMISSION
}
