/*
 * Stand-in (S6) for Koin's androidx.startup integration, which no registry serves: the Application
 * declares its Koin configuration by implementing [KoinStartup], and [KoinInitializer], run by
 * androidx.startup's InitializationProvider, starts Koin with it before the other initializers that
 * depend on it.
 */
package org.koin.androidx.startup

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration

/** An Application whose Koin is started through androidx.startup. */
interface KoinStartup {
    /** The Koin configuration: modules, Android context, logger. */
    fun onKoinStartup(): KoinAppDeclaration
}

class KoinInitializer : Initializer<Koin> {
    override fun create(context: Context): Koin {
        val application = context.applicationContext as? KoinStartup
            ?: error("${context.applicationContext} does not implement KoinStartup")
        return startKoin(application.onKoinStartup()).koin
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
