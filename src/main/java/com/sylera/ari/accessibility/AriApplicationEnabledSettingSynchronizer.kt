/*
 * When the app package is replaced, this receiver reads the system's colon-separated list of
 * enabled accessibility services through the injected manager. If the app's own accessibility
 * service component is in that list, it sets the whole application's enabled setting to enabled.
 * Any other broadcast action is ignored.
 */
package com.sylera.ari.accessibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.diamondedge.logging.logging
import com.dorritix.common.AccessibilityServicesManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Listens for the app to be replaced and checks if the accessibility service is enabled. If it is,
 * the application's state is changed to enabled.
 */
class AriApplicationEnabledSettingSynchronizer : BroadcastReceiver(), KoinComponent {

    private val accessibilityServicesManager: AccessibilityServicesManager by inject()

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "android.intent.action.MY_PACKAGE_REPLACED" -> {
                log.debug { "Ari package has been replaced" }
                val enabledServices =
                    getEnabledAccessibilityServices()
                // Each list entry must match the whole package/class name, so a name that only
                // contains this one as a substring does not count.
                if (enabledServices.contains(
                        "com.sylera.ari/com.sylera.ari.accessibility.AriAccessibilityService"
                    )) {
                    log.debug {
                        "AriAccessibilityService is enabled. Switching " +
                                "application state to enabled."
                    }
                    // The flags argument is 0, so PackageManager.DONT_KILL_APP is not passed.
                    context.packageManager.setApplicationEnabledSetting(
                        "com.sylera.ari",
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        0)
                } else {
                    log.debug {
                        "AriAccessibilityService is not enabled."
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun getEnabledAccessibilityServices(): List<String> {
        // A null result becomes the empty string. Splitting that gives a list with one empty
        // entry, so no service matches.
        val servicesString: String = accessibilityServicesManager
            .getEnabledAccessibilityServices() ?: ""
        // For example, "a/b:c/d" splits into "a/b" and "c/d".
        return servicesString.split(":")
    }

    companion object {
        private val log = logging("AriApplicationEnabledSettingSynchronizer")
    }
}
