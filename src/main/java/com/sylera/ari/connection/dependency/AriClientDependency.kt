package com.sylera.ari.connection.dependency

import java.io.Closeable

/**
 * A part of one voice session (tools, providers, injectors) that lives in the session's scope and
 * is closed when the session ends.
 */
interface AriClientDependency : Closeable
