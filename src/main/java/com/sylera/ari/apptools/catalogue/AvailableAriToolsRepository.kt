/*
 * Keeps a state flow of app tool providers, recomputed whenever a package change is observed or
 * the pushed availability changes. discover lists the packages that serve the tool provider action
 * and drops any without a push. A package whose push was stamped with a different install time is
 * dropped too, and its push is forgotten. For the rest it reads the declaration and keeps only the
 * tools the push named; a provider left with no tools is dropped.
 */
package com.sylera.ari.apptools.catalogue

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.diamondedge.logging.logging
import com.dorritix.common.PackageChangesObserver
import com.dorritix.coroutines.AppDispatchers
import com.sylera.ari.apptools.availability.AppToolAvailability
import com.sylera.ari.apptools.availability.AppToolAvailabilityKt.installedAt
import com.sylera.ari.apptools.availability.PushedAvailability
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The app tool providers a session may offer the model: every installed app that serves the tool
 * provider action and declares tools, with only the tools it last reported available. A report
 * made before the app was updated no longer counts and is forgotten.
 */
class AvailableAriToolsRepository(
    private val context: Context,
    dispatchers: AppDispatchers,
    private val availability: AppToolAvailability,
) {
    private val reader = AppToolDeclarationReader(context, AssetDeclarationSource(context))
    /**
     * discover runs here on the IO dispatcher, since it queries the package manager and reads
     * declarations.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.IO)

    /**
     * Started eagerly with an empty list. combine waits for a first value from both flows, so
     * until then readers see no providers.
     */
    val providers: StateFlow<List<AppToolProvider>> =
        combine(PackageChangesObserver(context).keepListeningToPackageChanges(), availability.pushes) { _, pushes ->
            discover(pushes)
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    private fun discover(pushes: Map<String, PushedAvailability>): List<AppToolProvider> {
        val packageManager = context.packageManager
        val packages = packageManager.queryIntentServices(Intent(ACTION_TOOL_PROVIDER), PackageManager.GET_META_DATA)
            .map { it.serviceInfo.packageName }
            .distinct()
        return packages.mapNotNull { packageName ->
            val pushed = pushes[packageName] ?: return@mapNotNull null
            // The push counts only if its install stamp equals the package's current one. For
            // example, a push stamped 1000 against a current value of 2000 is forgotten and the
            // package is skipped.
            if (pushed.installedAt != installedAt(packageManager, packageName)) {
                log.i { "$packageName was updated after it reported its tools; waiting for a new report" }
                availability.forget(packageName)
                return@mapNotNull null
            }
            // A package whose application info or declaration cannot be read is skipped.
            val provider = reader.applicationInfo(packageName)?.let(reader::read) ?: return@mapNotNull null
            val tools = provider.declaration.tools.filter { it.name in pushed.toolNames }
            if (tools.isEmpty()) null else AppToolProvider(provider.declaration.copy(tools = tools), provider.capabilities)
        }
    }

    private companion object {
        const val ACTION_TOOL_PROVIDER = "com.sylera.ari.action.TOOL_PROVIDER"
        val log = logging()
    }
}
