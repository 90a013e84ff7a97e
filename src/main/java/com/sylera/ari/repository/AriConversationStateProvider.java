package com.sylera.ari.repository;

import com.sylera.ari.presentation.AriVMCloseableResource;

/**
 * Conversation state source that the view model can close with its other resources.
 */
public interface AriConversationStateProvider extends AriVMCloseableResource {
}
