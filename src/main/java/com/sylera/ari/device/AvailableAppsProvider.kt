package com.sylera.ari.device

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.sylera.ari.presentation.AriVMCloseableResource
import com.diamondedge.logging.logging
import com.dorritix.common.PackageChangesObserver
import com.dorritix.coroutines.AppDispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Automatically maintains the list of installed apps [_availableApps] that is based on
 * the installed apps which are accessible in the Android launcher.
 */
class AvailableAppsProvider(
    dispatchers: AppDispatchers,
    context: Context,
    private val packageChangesObserver: PackageChangesObserver
): AriVMCloseableResource {
    private val packageManager: PackageManager =
        context.packageManager
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)
    private val _availableApps: MutableStateFlow<Map<String, String>?> =
        MutableStateFlow(null)

    /**
     * Apps are only populated once the observer emits; until then the state stays null.
     */
    init {
        coroutineScope.launch {
            // refreshes the available apps whenever installed packages change, until the scope is cancelled
            packageChangesObserver.keepListeningToPackageChanges()
                .collect {
                // Each emission rebuilds the whole map rather than patching it, so removed
                // packages disappear.
                _availableApps.value = getInstalledApps()
            }
        }
    }

    override fun close() {
        // Cancelling first stops collection before the listener is unregistered, so no refresh
        // runs against a released observer.
        coroutineScope.cancel()
        packageChangesObserver.unregisterPackageListener()
    }

    /**
     * Returns the list of available apps.
     * It returns null if the list wasn't populated yet or is empty.
     */
    suspend fun getAvailableApps(): AppList? =
        _availableApps.firstOrNull().takeIf { !it.isNullOrEmpty() }

    /**
     * getInstalledApps() queries the PackageManager for all installed apps on the device.
     * It returns only apps, which have a LAUNCHER category in AndroidManifest, which means they are
     * visible to the user i.e. via the Android launcher and can be launched by the user.
     * This filters out the system apps that are not meant to be directly executed.
     */
    private fun getInstalledApps(): Map<String, String> {
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)

        // Flag 0 applies no extra filtering; only activities matching MAIN plus LAUNCHER are
        // returned.
        val resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0)

        // associate keeps the last entry per key, so a package with several launcher activities
        // maps to the label of the last one returned.
        return resolveInfoList.associate { resolveInfo ->
            val packageName = resolveInfo.activityInfo.packageName
            val appName = resolveInfo.loadLabel(packageManager).toString()
            packageName to appName
        }
    }

    companion object {
        private val log = logging("AvailableAppsProvider")
    }
}

/**
 * App key is a unique id of the app, value is an app name.
 */
typealias AppList = Map<String, String>
