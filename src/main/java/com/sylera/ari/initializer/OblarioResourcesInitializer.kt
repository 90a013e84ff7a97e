/*
 * Warms up the LocalAudioBuffer at app startup, fetching it from Koin; the opt-in covers reading
 * Koin's scope registry, which is internal API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.sylera.ari.initializer

import android.content.Context
import androidx.startup.Initializer
import com.sylera.ari.audio.LocalAudioBuffer
import com.diamondedge.logging.logging
import org.koin.androidx.startup.KoinInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class OblarioResourcesInitializer :
    Initializer<Unit>,
    KoinComponent {

    companion object {
        private val log = logging()
    }

    /**
     * This class is not a KoinScopeComponent, so the buffer comes from the root scope.
     */
    override fun create(context: Context) {
        log.d { "Initialization started" }

        ((this as? KoinScopeComponent)?.scope ?: getKoin().scopeRegistry.rootScope)
            .get<LocalAudioBuffer>().warmUp()

        log.d { "Initialization completed" }
    }

    /**
     * Koin must be started first, or getKoin would have no instance to resolve from.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(KoinInitializer::class.java)
}
