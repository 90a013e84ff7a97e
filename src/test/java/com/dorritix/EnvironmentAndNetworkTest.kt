/*
 * Covers two Robolectric-backed pieces. The first reads the active environment and its config
 * through a content provider under a fixed authority. The provider test plants a provider whose
 * cursor carries the config rows and keeps the environment id in its extras, then reads a snapshot
 * through EnvironmentRepository. The network test takes the single callback NetworkManager
 * registers with ConnectivityManager. It drives that callback by hand with shadow networks and
 * capabilities, checking both state flows after each call.
 */
package com.dorritix

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.environmentbridge.Environment
import com.dorritix.environmentbridge.EnvironmentRepository
import com.dorritix.networking.NetworkClient
import com.dorritix.networking.NetworkManager
import com.dorritix.common.AccessibilityServicesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class EnvironmentAndNetworkTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /** The account service's environment provider: the active environment and its config rows. */
    class EnvironmentProvider : ContentProvider() {
        override fun onCreate() = true
        // Every query returns the same two rows whatever the URI, projection or selection.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("key", "value")).apply {
                addRow(arrayOf("ARI_CONFIG_URL", "http://127.0.0.1:1/config"))
                // A null value is expected to come back as an empty string in the snapshot's
                // config map.
                addRow(arrayOf("ARI_SERVER_URL", null))
                // The environment id travels in the cursor's extras rather than in a row;
                // "staging" maps to Environment.Staging.
                extras = bundleOf("environment_id" to "staging")
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun environmentSnapshotComesFromTheAccountServiceProvider() = runBlocking {
        // Creating the provider under this authority makes it answer the content-resolver queries
        // made by EnvironmentRepository.
        Robolectric.buildContentProvider(EnvironmentProvider::class.java)
            .create(ProviderInfo().apply { authority = "com.sylera.account.service.environment" })
        val snapshot = EnvironmentRepository(context, AppDispatchers()).snapshot()
        assertEquals(Environment.Staging, snapshot.environment)
        assertEquals(mapOf("ARI_CONFIG_URL" to "http://127.0.0.1:1/config", "ARI_SERVER_URL" to ""), snapshot.config)
        // An id with no matching environment gives null rather than throwing.
        assertEquals(null, Environment.fromId("qa"))
    }

    @Test
    fun networkManagerFollowsTheDefaultNetworkAndItsValidation() = runBlocking {
        // The accessibility lookup supplies null here, so the client is built with no
        // enabled-services value.
        val client = NetworkClient.provideBaseClient(AccessibilityServicesManager { null }, Dispatchers.IO)
        val manager = NetworkManager(context, client, Dispatchers.IO)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // single() also checks that constructing NetworkManager registered exactly one callback.
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val network = ShadowNetwork.newInstance(7)
        callback.onAvailable(network)
        // Availability alone reports a network connection, while internet access stays false until
        // validated capabilities arrive.
        assertTrue(manager.isConnectedToNetwork.first())
        assertFalse(manager.isConnectedToInternet.value)
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // With both INTERNET and VALIDATED present, this call turns internet access true.
        callback.onCapabilitiesChanged(network, validated)
        assertTrue(manager.isConnectedToInternet.value)
        // losing another network changes nothing; losing the current one ends both
        callback.onLost(ShadowNetwork.newInstance(8))
        assertTrue(manager.isConnectedToInternet.value)
        callback.onLost(network)
        assertFalse(manager.isConnectedToInternet.value)
        // first() reads the network flow's current value after the loss.
        assertFalse(manager.isConnectedToNetwork.first())
    }
}
