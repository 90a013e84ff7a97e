package standin.io.sentry;

/** Stand-in for Sentry's connection status observer, as an R8-merged callback branch names it. */
public interface IConnectionStatusProvider$IConnectionStatusObserver {
    void onConnectionStatusChanged(IConnectionStatusProvider$ConnectionStatus status);
}
