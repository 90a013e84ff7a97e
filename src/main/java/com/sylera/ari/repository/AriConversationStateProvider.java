/*
 * Exposes the current conversation as a StateFlow; the provider can also be closed as a view-model
 * resource.
 */
package com.sylera.ari.repository;

import com.sylera.ari.presentation.AriVMCloseableResource;

import kotlinx.coroutines.flow.StateFlow;

public interface AriConversationStateProvider extends AriVMCloseableResource {
    StateFlow<AriConversation> getConversation();
}
