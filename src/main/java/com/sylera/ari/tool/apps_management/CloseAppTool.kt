/*
 * Tool named close_app that force-stops Android apps. run compares its argument without regard to
 * case. "all" gathers packages from running tasks and closes each one, "foreground" closes
 * whatever GetForegroundAppTool reports, and any other value is closed as a package name.
 * closeSpecificApp holds the shared rules: it throws IllegalArgumentException for excluded
 * packages and for packages with no running process, then tries three ways to stop the app in
 * turn: the hidden forceStopPackage method, the shell command "am force-stop", and
 * killBackgroundProcesses.
 */
package com.sylera.ari.tool.apps_management

import android.app.ActivityManager
import android.content.Context
import com.sylera.ari.tool.Tool
import com.sylera.ari.tool.ToolSuccess
import com.diamondedge.logging.logging
import kotlinx.serialization.KSerializer
import java.lang.reflect.Method

class CloseAppTool(
    private val appContext: Context
) : Tool<CloseAppArgs, ToolSuccess> {
    override val name: String
        get() = "close_app"

    override val deserializationStrategy: KSerializer<CloseAppArgs>
        get() = CloseAppArgs.serializer()
    override val serializationStrategy: KSerializer<ToolSuccess>
        get() = ToolSuccess.serializer()

    override suspend fun run(args: CloseAppArgs): ToolSuccess? {
        val packageNameParam = args.packageName

        log.i { "close_app tool called with parameter: ${packageNameParam}" }

        // Handle "all" parameter to close all possible apps (in running tasks list)
        if (packageNameParam.lowercase() == "all") {
            val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // At most 100 tasks are inspected.
            val tasks = (@Suppress("DEPRECATION") am.getRunningTasks(100))
            // A set, so a package that owns several tasks is closed only once.
            val packageNames = mutableSetOf<String>()

            for (task in tasks) {
                // Falls back to the base activity's package when the task has no top activity.
                val topActivity = task.topActivity?.packageName
                    ?: (@Suppress("DEPRECATION") task.baseActivity?.packageName)
                if (topActivity == null) {
                    log.w { "Can't close task $task: no package name" }
                    continue
                }
                if (EXCLUDED_PACKAGES.contains(topActivity)) {
                    log.d { "Not closing package $topActivity as it is excluded" }
                    continue
                }
                packageNames += topActivity
            }
            log.i { "Found ${packageNames.size} packages from running tasks${if (packageNames.isEmpty()) "" else ": $packageNames"}" }

            // Each failure is logged and skipped, so "all" returns ToolSuccess even if some or
            // every package could not be closed.
            for (packageName in packageNames) {
                try {
                    log.d { "Closing app: $packageName" }
                    closeSpecificApp(packageName)
                } catch (e: Exception) {
                    log.w(e) { "Failed to close app '$packageName': ${e.message}" }
                }
            }

            return ToolSuccess
        }
        // Handle "foreground" parameter
        else if (packageNameParam.lowercase() == "foreground") {
            return closeForegroundApp()
        }
        // Close specific package
        else {
            return closeSpecificApp(packageNameParam)
        }
    }

    /**
     * Close the current foreground app
     */
    private suspend fun closeForegroundApp(): ToolSuccess? {
        // The result of "unknown" means no foreground app was found, which counts as success with
        // nothing closed.
        val foregroundApp = GetForegroundAppTool(appContext).getForegroundApp() as GetForegroundAppResult

        if (foregroundApp.packageName == "unknown") {
            log.d { "No foreground app detected" }
            return ToolSuccess
        }

        return closeSpecificApp(foregroundApp.packageName)
    }

    /**
     * Close a specific app by package name
     */
    private fun closeSpecificApp(packageName: String): ToolSuccess? {
        // Check if the package is excluded
        if (packageName in EXCLUDED_PACKAGES) {
            throw IllegalArgumentException("Can't close app '$packageName': Excluded app")
        }

        // Check if the app is running
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Needs a process whose name equals the package exactly. A process such as "pkg:remote"
        // does not match, and a null process list counts as not running.
        val isAppRunning = am.runningAppProcesses?.any { it.processName == packageName } == true

        if (!isAppRunning) {
            throw IllegalArgumentException("App '$packageName' is not running")
        }

        // Use reflection to access the hidden forceStopPackage method
        log.d { "Closing app: $packageName" }
        try {
            // Only a missing method triggers the fallbacks. Other reflection errors, such as a
            // failure inside the invoked method, propagate to run's caller.
            val forceStopMethod: Method = am.javaClass.getDeclaredMethod("forceStopPackage", String::class.java)
            forceStopMethod.isAccessible = true
            forceStopMethod.invoke(am, packageName)
        } catch (e: NoSuchMethodException) {
            log.w(e) { "forceStopPackage method not available, falling back to shell command" }
            // Fallback to shell command
            try {
                val process = Runtime.getRuntime().exec(arrayOf("am", "force-stop", packageName))
                // Blocks the calling thread until the command exits; a failed command falls back
                // like one that could not run.
                val exitCode = process.waitFor()
                process.destroy()
                if (exitCode != 0) throw IllegalStateException("am force-stop exited with $exitCode")
            } catch (cmdException: Exception) {
                log.w { "Force-stop command failed, falling back to killBackgroundProcesses: ${cmdException.message}" }
                // This is the last fallback. Its effect is not checked, so ToolSuccess is returned
                // after it.
                am.killBackgroundProcesses(packageName)
            }
        }

        return ToolSuccess
    }

    companion object {
        private val log = logging()

        /**
         * Packages that are never closed. "all" silently skips them, while a direct request for
         * one throws.
         */
        private val EXCLUDED_PACKAGES = setOf(
            "com.android.systemui",
            "com.dorritix.launcher",
            "com.dorritix.keyboard",
            "com.android.launcher3",
            "com.sylera.ari"
        )
    }
}
