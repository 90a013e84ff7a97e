package com.sylera.ari.connection.host;

import kotlinx.coroutines.flow.Flow;

/**
 * Provides the Ari connection host.
 */
public interface ConnectionHostProvider {
    /**
     * Flow of the Ari connection host.
     */
    Flow<String> getAriConnectionHost();
}
