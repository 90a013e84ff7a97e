package com.dorritix.coroutines;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the coroutine dispatchers used by the app.
 */
public final class AppDispatchers {

    private static final int NETWORK_REQUESTS_PARALLELISM = 8;

    @NonNull
    public final CoroutineDispatcher Default;

    @NonNull
    public final CoroutineDispatcher Main;

    @NonNull
    public final CoroutineDispatcher IO;

    /** Runs HTTP requests, a few at a time, beside other IO work. */
    @NonNull
    public final CoroutineDispatcher NetworkRequests;

    /** Outlives single requests: the Supabase token is fetched here, once for all who wait. */
    @NonNull
    public final CoroutineScope supabaseTokenScope;

    /**
     * Resolves the three dispatchers once at construction, so callers can swap in other
     * dispatchers by building a different instance.
     */
    public AppDispatchers() {
        Default = Dispatchers.getDefault();
        Main = Dispatchers.getMain();
        IO = Dispatchers.getIO();
        NetworkRequests = IO.limitedParallelism(NETWORK_REQUESTS_PARALLELISM, null);
        supabaseTokenScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(IO));
    }
}
