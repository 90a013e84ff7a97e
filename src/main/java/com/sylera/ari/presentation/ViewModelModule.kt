/*
 * Declares the Koin module for Ari presentation. The shared scoped definitions are installed
 * twice: once in every activity's scope and once in the accessibility service's scope. A view
 * model is also registered. Its own scope holds the client provider, session monitor, client,
 * error delegate and disconnect-delay strategies.
 */
package com.sylera.ari.presentation

import com.sylera.ari.AriApplicationAppModuleSingleOf
import com.sylera.ari.KoinDefinitionFactory
import com.sylera.ari.accessibility.AriAccessibilityService
import com.sylera.ari.ChatState
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.presentation.disconnect_strategy.DelayUntilBotStopTalkingStrategy
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyInstanceProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.scope.dsl.activityScope
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.koin.viewmodel.scope.viewModelScope

val ariVMModule: Module = module {
    activityScope {
        ariScopedDefinitions()
    }
    // The overlay service's scope gets its own set the same way.
    scope<AriAccessibilityService> {
        ariScopedDefinitions()
    }
    // The session's view model, in a scope of its own that holds what its host hands it.
    viewModel { KoinDefinitionFactory(27)(this, it) as AriVM }
    viewModelScope {
        // This uses the application context and a qualified lookup, so the view model's parameters
        // play no part in building it.
        scoped { OblarioClientProvider(androidContext(), get(ChatState.launchModeCorrelationQualifier)) }
        scoped { KoinDefinitionFactory(28)(this, it) as AriSessionMonitor }
        scoped<AriClient> { KoinDefinitionFactory(29)(this, it) as AriClient }
        scoped<AriErrorVMDelegate> { AriApplicationAppModuleSingleOf(27)(this, it) as AriErrorVMDelegateImpl }
        // It receives this scope itself, so it can resolve strategies later from the same
        // view-model scope.
        scoped { DisconnectDelayStrategyInstanceProvider(get(), this) }
        scoped { AriApplicationAppModuleSingleOf(25)(this, it) as DelayUntilBotStopTalkingStrategy }
    }
}
