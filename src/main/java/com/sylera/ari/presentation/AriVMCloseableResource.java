package com.sylera.ari.presentation;

import java.io.Closeable;

/**
 * A marker interface for resources that need to be closed as part of an Ari ViewModel's lifecycle.
 *
 * Implementations of this interface can be registered with [AriViewModel]
 * to ensure they are closed when the [AriViewModel] is cleared.
 *
 * @see AriViewModel.close
 */
public interface AriVMCloseableResource extends Closeable {
}
