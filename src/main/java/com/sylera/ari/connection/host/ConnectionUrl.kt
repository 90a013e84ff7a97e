package com.sylera.ari.connection.host

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The Ari server's host, once one is known. */
suspend fun ConnectionHostProvider.connectionUrl(): String = ariConnectionHost.filterNotNull().first()
