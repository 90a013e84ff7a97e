package com.sylera.ari

import android.app.Application
import coil3.SingletonImageLoader
import com.diamondedge.logging.logging
import com.dorritix.devicecontrol.storage.GlobalSystemSettingsStorage
import com.sylera.ari.accessibility.WearHFMicManager
import com.sylera.ari.connection.SentryOptionsCallbacks
import com.sylera.ari.environment.AriEnvironment
import io.sentry.android.core.SentryAndroid
import kotlinx.coroutines.runBlocking
import org.koin.androidx.startup.KoinStartup
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module

/** The MainActivity's scope: its login behaviour and the correlation of its sessions. */
val mainActivityModule: Module = module { SharedOneArgumentLambda(23).invoke(this) }

/**
 * Ari's application: Koin with every module (started by androidx.startup through [KoinStartup]),
 * Sentry tagged with the environment and the device's serial, a crash handler that gives the
 * microphone back, and Coil's image loader.
 */
class AriApplication : Application(), KoinStartup {
    /** The app-wide singletons. */
    val appModule: Module = module { AriKoinConfiguration(this@AriApplication, 1).invoke(this) }

    /** The status bar's view models and the system services they follow. */
    val systemStatusModule: Module = module { SharedOneArgumentLambda(0).invoke(this) }

    /**
     * Created with the application so that the Koin single for StartedActivityHolder returns this
     * same instance, the one the lifecycle callbacks update.
     */
    private val startedActivityHolder = StartedActivityHolder()

    /**
     * classId 0 selects the KoinApplication branch; appModule uses the module branch with 1.
     */
    override fun onKoinStartup(): KoinAppDeclaration = { AriKoinConfiguration(this@AriApplication, 0).invoke(this) }

    override fun onCreate() {
        super.onCreate()
        // The process-wide settings storage that Koin and the vendor library share.
        GlobalSystemSettingsStorage(contentResolver)
        registerActivityLifecycleCallbacks(startedActivityHolder.activityLifecycleCallback)
        // The current default handler is read before it is replaced, so the crash handler can
        // still pass every crash on to it.
        Thread.setDefaultUncaughtExceptionHandler(AriUncaughtExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()))
        SentryAndroid.init(this, SentryOptionsCallbacks())
        SingletonImageLoader.setSafe(SingletonImageLoaderFactoryDelegate())
    }

    /** The tracker of the started activity, which the activity visibility controller finishes. */
    fun provideStartedActivityHolder(): StartedActivityHolder = startedActivityHolder

    companion object {
        @JvmField
        val log = logging("AriApplication")

        /** Gives the microphone back to WearHF, as Ari ends for [reason]. */
        @JvmStatic
        fun releaseMicrophoneOnExit(reason: String) {
            log.w { "Releasing the microphone: $reason" }
            // Both lookups are null-safe: before Koin starts, or without a WearHFMicManager,
            // nothing is released and no exception is thrown.
            GlobalContext.getOrNull()?.getOrNull<WearHFMicManager>()?.releaseMicrophone(false)
        }

        /** The id of the environment Ari runs against, for Sentry. */
        @JvmStatic
        fun getEnvironmentId(): String =
            GlobalContext.getOrNull()?.getOrNull<AriEnvironment>()?.environment?.id ?: "unknown"

        /** The device's serial, for Sentry's events; waits for the device to report it. */
        @JvmStatic
        fun serialNumber(): String = runBlocking { getSerialNumber() }
    }
}
