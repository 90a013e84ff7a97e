/*
 * Shows the Ari UI inside an app container. An overlay entry point fades the main content in or
 * out as a visibility flow changes. The main content rebuilds an image request builder whenever
 * the account state changes and provides it to AriScreen, then adds an environment watermark.
 * AriError renders an error state as an info screen with formatted strings.
 */
package com.sylera.ari.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sylera.account.AriOSAccountManagerImpl
import com.sylera.account.supabase.SupabaseManager
import com.sylera.account.ui.AriEnvironmentWatermark
import com.sylera.ari.ErrorState
import com.sylera.ari.ui.ImageRequestBuilderKt.LocalImageRequestBuilder
import com.dorritix.realcompose.ARAppContainer
import com.dorritix.realcompose.screen.InfoScreen
import com.sylera.ari.environment.AriEnvironment
import com.sylera.ari.visibility.AriOverlayVisibility
import com.sylera.ari.visibility.AriOverlayVisibilityStateProvider
import com.diamondedge.logging.logging
import com.dorritix.statusbar.compose.SystemStatusView
import org.koin.compose.koinInject

private val log = logging("AriContent")

@Composable
fun AriContent(containerFlag: Boolean, accountManager: AriOSAccountManagerImpl = koinInject(), supabaseManager: SupabaseManager = koinInject(), environment: AriEnvironment = koinInject()) {

    // Keyed on Unit, so it runs once per entry into composition; the paired logs show how long
    // this content stays composed.
    DisposableEffect(Unit) {
        log.d { "AriContent composed" }
        onDispose {
            log.d { "AriContent disposed" }
        }
    }

    ARAppContainer(Modifier.semantics {
        contentDescription = "hf_no_global_commands|hf_no_overlay"
        testTagsAsResourceId = true
    }, containerFlag) {
        // Collection follows the lifecycle, so updates pause while the lifecycle is below its
        // active state.
        val accountState by accountManager.state.collectAsStateWithLifecycle()
        // A new account state restarts this group, including the remembered builder
        key(accountState) {
            val context = LocalContext.current
            // A remember with no keys alone would keep one builder for the life of this group; the
            // enclosing key makes a fresh builder with the current context after each account
            // change.
            val imageRequestBuilder = remember { ImageRequestBuilderImpl(accountManager, supabaseManager, context) }
            CompositionLocalProvider(LocalImageRequestBuilder provides imageRequestBuilder) {
                AriScreen()
            }
        }

        // The align call requires the container's content lambda to run in a BoxScope.
        AriEnvironmentWatermark(environment.environment, Modifier.align(Alignment.TopStart))
    }
}

@Composable
fun AriError(state: ErrorState) = Box(contentAlignment = Alignment.TopStart) {
    val resources = LocalResources.current
    InfoScreen(
        imageVector = ImageVector.vectorResource(state.imageRes),
        label = resources.getString(state.primaryText.resId, *state.primaryText.formatArgs.toTypedArray()),
        description = resources.getString(state.secondaryText.resId, *state.secondaryText.formatArgs.toTypedArray())
    )
    SystemStatusView()
}


@Composable fun AriContent(containerFlag: Boolean, provider: AriOverlayVisibilityStateProvider) {
    val visible by provider.state.collectAsStateWithLifecycle()
    // Only the Visible case shows content; fading in takes 800 ms and fading out 500 ms.
    AnimatedVisibility(
        visible is AriOverlayVisibility.Visible,
        enter = fadeIn(tween(800)),
        exit = fadeOut(tween(500))
    ) {
        // Calls the other overload, whose managers and environment come from Koin defaults.
        AriContent(containerFlag)
    }
}
