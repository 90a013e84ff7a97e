package com.dorritix.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.diamondedge.logging.KmLog
import com.diamondedge.logging.logging
import com.dorritix.statusbar.network.SharedNetworkCallback
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Follows the device's default network: whether there is one, and whether the system validated
 * that it reaches the internet.
 */
class NetworkManager(
    context: Context,
    private val client: HttpClient,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * requireNotNull fails at construction if the service is absent, not at first use.
     */
    private val connectivityManager: ConnectivityManager =
        requireNotNull(context.getSystemService(ConnectivityManager::class.java))

    @JvmField
    val currentNetwork = MutableStateFlow<Network?>(null)

    @JvmField
    val _isConnectedToInternet = MutableStateFlow(false)

    /** True while the default network has validated internet access. */
    val isConnectedToInternet: StateFlow<Boolean> = _isConnectedToInternet.asStateFlow()

    /** True while there is a default network at all, with or without internet. */
    val isConnectedToNetwork: Flow<Boolean>
        get() = currentNetwork.map { it != null }

    private val defaultNetworkCallback = SharedNetworkCallback(3, this)

    init {
        // Initialisers and init blocks run in source order, so defaultNetworkCallback is already
        // built here; moving this block above it would pass null.
        connectivityManager.registerDefaultNetworkCallback(defaultNetworkCallback)
    }

    /** Suspends until a network with validated internet access is available. */
    suspend fun awaitValidatedNetwork() = withContext(dispatcher) {
        // Both capabilities are required, so a connected network that the system has not yet
        // validated does not match.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        // Declared outside the suspend block so finally can reach it after resume, failure or
        // cancellation.
        var callback: ConnectivityManager.NetworkCallback? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                callback = SharedNetworkCallback(2, continuation)
                    .also { connectivityManager.registerNetworkCallback(request, it) }
            }
        } finally {
            // callback stays null only if registering threw, since the assignment follows the call
            // made in also.
            callback?.let(connectivityManager::unregisterNetworkCallback)
        }
    }

    companion object {
        @JvmField
        val log: KmLog = logging()
    }
}
