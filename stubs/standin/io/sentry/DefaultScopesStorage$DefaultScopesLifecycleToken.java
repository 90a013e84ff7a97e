package standin.io.sentry;

/**
 * Stand-in for the lock token that Sentry's AutoClosableReentrantLock hands out; an R8-merged
 * branch of SharedNetworkCallback holds it. Closing it releases nothing here.
 */
public final class DefaultScopesStorage$DefaultScopesLifecycleToken implements AutoCloseable {
    @Override
    public void close() {
    }
}
