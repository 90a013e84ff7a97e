package com.dorritix.coroutines;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the coroutine dispatchers used by the app.
 */
public final class AppDispatchers {

    @NonNull
    public final CoroutineDispatcher Default;

    @NonNull
    public final CoroutineDispatcher Main;

    @NonNull
    public final CoroutineDispatcher IO;

    /**
     * Resolves the three dispatchers once at construction, so callers can swap in other
     * dispatchers by building a different instance.
     */
    public AppDispatchers() {
        Default = Dispatchers.getDefault();
        Main = Dispatchers.getMain();
        IO = Dispatchers.getIO();
    }
}
