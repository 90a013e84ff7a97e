/*
 * Exposes the combined layout state as a StateFlow for observers.
 */
package com.sylera.ari.repository.layout_state;

import kotlinx.coroutines.flow.StateFlow;

public interface LayoutStateProvider {
    StateFlow<CompositeLayoutStateRepository.CompositeState> getState();
}
