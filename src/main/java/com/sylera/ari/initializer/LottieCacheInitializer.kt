/*
 * Starts loading three Lottie animations from raw resources during app startup; each listener only
 * logs once its composition has loaded.
 */
package com.sylera.ari.initializer

import android.content.Context
import androidx.startup.Initializer
import com.airbnb.lottie.LottieCompositionFactory
import com.sylera.ari.R
import com.diamondedge.logging.logging

class LottieCacheInitializer : Initializer<Unit> {

    companion object {
        private val log = logging()
    }

    override fun create(context: Context) {
        log.d { "Initializing animations" }

        // Loading runs as a task, so create can return before any animation is ready.
        LottieCompositionFactory.fromRawRes(context, R.raw.anim_loading_thinking)
            .addListener { log.d { "Animation 'Loading' was initialized" } }

        LottieCompositionFactory.fromRawRes(context, R.raw.anim_mic_listening)
            .addListener { log.d { "Animation 'Speaking' was initialized" } }

        LottieCompositionFactory.fromRawRes(context, R.raw.ari_animation_timeout_10s)
            .addListener { log.d { "Animation 'Timeout' was initialized" } }
    }

    /**
     * With no prerequisites, Startup may run this before or after other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
