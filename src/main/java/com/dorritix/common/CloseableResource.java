package com.dorritix.common;

import java.io.Closeable;

/**
 * A resource (receiver, callback, job) that its owner releases with {@link #close()} when it is no
 * longer used.
 */
public interface CloseableResource extends Closeable {
}
