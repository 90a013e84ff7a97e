/*
 * Implements the launch_app tool, which opens one app from a package name or label. One reserved
 * package name fires a custom SELECT_LANGUAGE action instead. Any other input is matched against
 * launcher activities, and the matched package's launch intent is started from the application
 * context. After a delay, the tool hides through visibilityController. Lookup failures throw
 * through error().
 */
package com.sylera.ari.tool.apps_management

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.ToolDontReply
import com.sylera.ari.visibility.AriVisibilityController
import com.diamondedge.logging.KmLogging
import com.diamondedge.logging.logging
import com.dorritix.networking.baseJson

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay
import kotlinx.serialization.serializer

class LaunchAppTool(
    val appContext: Context,
    val visibilityController: AriVisibilityController,
) : Tool<LaunchAppArgs, ToolDontReply> {
    companion object {
        private val log = logging()
        internal val DELAY_HIDE_AFTER_APP_SWITCH = 1.seconds
    }

    override val name: String = "launch_app"

    override val deserializationStrategy = baseJson.serializersModule.serializer<LaunchAppArgs>()
    override val serializationStrategy = ToolDontReply.serializer()

    override suspend fun run(args: LaunchAppArgs): ToolDontReply {
        val packageName = args.packageName
        val packageManager = appContext.packageManager

        // This reserved name skips the launcher query and returns straight after startActivity,
        // with no delay and no hide.
        if (packageName == "com.dorritix.languageselector") {
            log.i { "Launching language selector" }
            val settingsIntent = Intent("com.dorritix.languageselector.SELECT_LANGUAGE").apply {

                // NEW_TASK is needed because appContext is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                appContext.startActivity(settingsIntent)
            }catch (e: ActivityNotFoundException) {
                log.e { "Language Selector application not found." }
                error("Language Selector application not found.")
            }


            return ToolDontReply
        }

        val mainIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }

        val resInfoList = packageManager.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL)

        // Match either the package name or the visible app label
        val appInfo = resInfoList.firstOrNull {
            // The first match wins, and the label comparison is exact and case-sensitive, so
            // "camera" will not match an app labeled "Camera".
            it.activityInfo.packageName == packageName ||
                it.loadLabel(packageManager).toString() == packageName
        } ?: error("App '$packageName' not found")

        // This uses the matched activity's package rather than the raw argument, so label input
        // still resolves to a package.
        val launchIntent = packageManager.getLaunchIntentForPackage(appInfo.activityInfo.packageName)
            ?: error("Could not create launch intent for '${appInfo.activityInfo.packageName}'")

        launchIntent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK,
        )

        appContext.startActivity(launchIntent)
        log.i { "Launched app: ${appInfo.loadLabel(packageManager)} (${appInfo.activityInfo.packageName})" }
        // Hiding happens only after a successful start, because failures throw earlier. The wait
        // before it lasts DELAY_HIDE_AFTER_APP_SWITCH, which is one second.
        delay(DELAY_HIDE_AFTER_APP_SWITCH)
        visibilityController.hide(false)
        return ToolDontReply
    }
}
