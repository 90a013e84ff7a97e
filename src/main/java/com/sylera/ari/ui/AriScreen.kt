package com.sylera.ari.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sylera.ari.ChatState
import com.sylera.ari.presentation.AriErrorState
import com.sylera.ari.presentation.AriVM
import com.sylera.ari.presentation.AriVMDependencies
import com.sylera.ari.presentation.mapper.ErrorStateMapper
import com.sylera.ari.ui.screen.DialogWithAriScreen
import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The screen of a session: the conversation, or the error screen while the session has failed.
 * The session's view model takes the visibility and correlation its host (activity or overlay)
 * declares in its Koin scope.
 */
@Composable
fun AriScreen(errorStateMapper: ErrorStateMapper = koinInject()) {
    val hostScope = currentKoinScope()
    // Scoped to the host's Koin scope, so the activity and the overlay each get their own view
    // model. The fourth dependency is the one declared under the correlation qualifier.
    val viewModel = koinViewModel<AriVM>(scope = hostScope) {
        parametersOf(
            AriVMDependencies(
                hostScope.get(),
                hostScope.get(),
                hostScope.get(),
                hostScope.get(ChatState.launchModeCorrelationQualifier),
            ),
            hostScope,
        )
    }
    val error: AriErrorState? by viewModel.errorState.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A local copy lets the null check smart-cast; a delegated property cannot be smart-cast.
    val shownError = error
    if (shownError != null) AriError(errorStateMapper.map(shownError)) else DialogWithAriScreen(state)
}
