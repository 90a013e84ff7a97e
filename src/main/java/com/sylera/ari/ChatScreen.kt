package com.sylera.ari

import androidx.compose.runtime.Composable
import com.dorritix.statusbar.compose.SystemStatusProvider
import com.sylera.ari.repository.AriConversationRepository
import com.sylera.ari.repository.layout_state.LayoutStateRepository
import com.sylera.ari.ui.AriContent
import org.koin.core.scope.Scope

/** The chat screen of the activity: Ari's content, with the system status below it. */
@Composable
fun ChatScreen() {
    SystemStatusProvider { AriContent(true) }
}

/**
 * Deletes what the chat of this scope holds: the conversation and the state of the layout shown,
 * so a new session starts from nothing.
 */
fun Scope.deleteChatRoomData() {
    // getOrNull means a scope without either repository is skipped instead of failing. The two
    // resets are independent.
    getOrNull<AriConversationRepository>()?.onDisconnected()
    getOrNull<LayoutStateRepository>()?.reset()
}
