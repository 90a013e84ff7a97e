package com.sylera.ari.connection

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Why a connection to the Ari server failed. */
enum class AriConnectionFailure {
    /** The connection could not be set up: no host, no client, no token. */
    UNKNOWN,

    /** The offer or the transport failed. */
    TRANSPORT,
}

/** A failed connection of [failure]'s kind, with what went wrong. */
fun AriClientConnectionException(failure: AriConnectionFailure, message: String? = null, cause: Throwable? = null) =
    AriClientConnectionException(0, "$failure: ${message ?: cause?.message}", cause)

/** The Koin qualifier under which the connection step is registered. */
val AriConnectionDependency.qualifier: Qualifier
    get() = named(name)
