package com.sylera.ari.presentation;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes a ViewModel's errors to its View. As a StateFlow, it always has a current value that new
 * collectors receive at once.
 */
public interface AriErrorVMDelegate {
    /**
     * Emits any errors that occur.
     *
     * > NOTE: This is a delegate method. You should do most of your
     * error handling code in the ViewModel itself.
     *
     * Only use this if there is something that the View has to do in
     * specific reaction to the error (for example - navigate to an error screen).
     * Any static UI should be in the ViewModel (e.g. error strings in the [uiState]).
     */
     StateFlow<AriErrorState> getErrorState();
}
