/*
 * Handles uncaught exceptions in one of two ways, chosen by the constructor. The application form
 * releases the microphone and then passes the crash to the handler it wraps. The logger form
 * reports the throwable to a Sentry `ILogger` at ERROR level.
 */
package com.sylera.ari

import io.sentry.ILogger
import io.sentry.SentryLevel

internal class AriUncaughtExceptionHandler private constructor(
    private val classId: Int,
    private val target: Any?,
) : Thread.UncaughtExceptionHandler {

    constructor(application: AriApplication, handler: Thread.UncaughtExceptionHandler?) : this(0, handler)

    /**
     * Selects the logging branch; the thread argument is ignored there.
     */
    constructor(logger: ILogger) : this(1, logger)

    override fun uncaughtException(thread: Thread, e: Throwable) {
        when (classId) {
            0 -> {
                // Crash handler: free the microphone before handing over to the previous handler
                val handler = target as Thread.UncaughtExceptionHandler?
                AriApplication.log.e { "APP CRASH DETECTED - releasing microphone immediately" }
                // Runs before delegating because the previous handler may end the process.
                AriApplication.releaseMicrophoneOnExit("app crash")
                // When no previous handler exists, the crash goes no further after the microphone
                // is released.
                handler?.uncaughtException(thread, e)
            }

            else -> (target as ILogger).log(SentryLevel.ERROR, "Error during frames measurements.", e)
        }
    }
}
