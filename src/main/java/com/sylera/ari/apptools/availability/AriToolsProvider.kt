/*
 * A call is checked step by step, and the first failed check becomes a Refused outcome. The checks
 * are: the method name, the presence of the available_tools list, a single package for the calling
 * uid, a readable tool declaration from the writer's declarationReader, and only declared names in
 * the list. If every check passes, the set and the package's install time are written to the
 * availability store under per-package keys. The in-memory pushes map is updated as well. Every
 * outcome, stored or refused, goes through reply to become the returned Bundle.
 */
package com.sylera.ari.apptools.availability

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle

import androidx.core.os.bundleOf

import com.diamondedge.logging.logging

import io.sentry.android.core.performance.AppStartMetrics

import kotlinx.coroutines.flow.update

import org.koin.android.ext.android.inject
import com.sylera.ari.apptools.availability.AppToolAvailabilityKt.installedAt

/**
 * The one resting place for an app's tool availability edits.
 *
 * The calling app is identified by its uid, which must resolve to exactly one package.
 *
 * The reply is a Bundle carrying `accepted` and, when the call is refused, a `reason`.
 *
 * Only `set_available` is served; any other method is refused.
 */
open class AriToolsProvider : ContentProvider() {

    /**
     * This is resolved through Koin on first access, which happens inside call.
     */
    private val writer by inject<AppToolAvailabilityWriter>()

    override fun onCreate(): Boolean {
        // These are reported to Sentry's app start metrics, first as the create event and then as
        // the post-create event.
        AppStartMetrics.onContentProviderCreate(this)
        AppStartMetrics.onContentProviderPostCreate(this)
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // This is the uid of the process that made this binder call. Every later check is about
        // this caller.
        val uid = Binder.getCallingUid()

        // An unknown method gets a refusal reply, not an exception.
        if (method != "set_available") {
            log.warn { "Unsupported method '$method' from uid $uid" }
            val refusal = "Ari has no method named '$method'"
            return reply(AvailabilityOutcome.Refused(refusal))
        }

        // Get the given name of the list of available tools
        val availableTools = extras?.getStringArrayList("available_tools")
        // Inside with(writer), packageManager, declarationReader and availability are the writer's
        // members. Each branch yields an AvailabilityOutcome.
        val outcome = with(writer) {
            if (availableTools == null) {
                AppToolAvailabilityWriter.refuse("the call carries no available_tools list")
            } else {
                // A null result from getPackagesForUid counts as no packages.
                val packages = packageManager.getPackagesForUid(uid)?.toList() ?: emptyList()

                // singleOrNull is null both for zero packages and for several packages. For
                // example, a uid shared by "b" and "a" gives the reason text "'a', 'b'".
                val packageName = packages.singleOrNull()
                if (packageName == null) {
                    AppToolAvailabilityWriter.refuse(
                        if (packages.isEmpty()) {
                            "uid $uid resolves to no installed package"
                        } else {
                            "uid $uid is shared by ${
                                packages.sorted().joinToString(transform = { "'$it'" })
                            }, so Ari cannot tell which app the set belongs to"
                        }
                    )
                } else {
                    // This is null if the package has no application info or its declaration
                    // cannot be read. Otherwise it is the set of declared tool names.
                    val declared = declarationReader.applicationInfo(packageName)
                        ?.let { declarationReader.read(it) }
                        ?.let { provider -> provider.declaration.tools.map { it.name }.toSet() }

                    val refusal = if (declared == null) {
                        "$packageName declares no tools Ari can read"
                    } else {
                        // Example: a list of "x", "y" against a declared set of "x" leaves "y"
                        // unknown, so the call is refused. An empty list leaves nothing unknown,
                        // so it is stored as an empty set.
                        val unknown = availableTools.toSet() - declared
                        if (unknown.isNotEmpty()) {
                            "$packageName declares no tool named ${
                                unknown.sorted().joinToString(transform = { "'$it'" })
                            }"
                        } else {
                            null
                        }
                    }

                    if (refusal != null) {
                        AppToolAvailabilityWriter.refuse(refusal)
                    } else {
                        // Duplicate names in the list collapse into one entry here.
                        val available = availableTools.toSet()
                        val installTime = installedAt(packageManager, packageName)
                        val pushed = PushedAvailability(available, installTime)
                        // Both values for the package are written in one editor. SharedPreferences
                        // apply() commits them in memory and writes them to disk asynchronously.
                        availability.store.delegate.edit()
                            .putStringSet("tools:$packageName", available)
                            .putLong("installedAt:$packageName", installTime)
                            .apply()
                        // A later push for the same package replaces its earlier entry in the map.
                        availability._pushes.update { it + (packageName to pushed) }
                        AppToolAvailabilityWriter.log.info {
                            "$packageName reports ${availableTools.size} of its declared tools as available"
                        }
                        AvailabilityOutcome.Stored.INSTANCE
                    }
                }
            }
        }

        return reply(outcome)
    }

    // There is no query language here.
    override fun query(
        uri: Uri, projection: Array<out String?>?, selection: String?,
        selectionArgs: Array<out String?>?, sortOrder: String?,
    ): Cursor = throw UnsupportedOperationException("The Ari tools provider serves only set_available")

    /**
     * Like query, every content operation other than call throws.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        throw UnsupportedOperationException("The Ari tools provider serves only set_available")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?) = throw UnsupportedOperationException("The Ari tools provider serves only set_available")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String?>?) = throw UnsupportedOperationException("The Ari tools provider serves only set_available")

    /**
     * The provider serves no data, so it has no MIME type.
     */
    override fun getType(uri: Uri) = null // no MIME type

    companion object {
        private val log = logging()

        // Outcome is a sealed class with no else branch, so a new case breaks the build, not the reply.
        private fun reply(outcome: AvailabilityOutcome) = when (outcome) {
            is AvailabilityOutcome.Stored -> bundleOf("accepted" to true)
            is AvailabilityOutcome.Refused -> bundleOf("accepted" to false, "reason" to outcome.reason)
        }
    }
}
