/*
 * Runs ComposableCalls.DialogWithAriScreenInternal with the captured chat state, connection state
 * and transcripts on the given Composer. The incoming changed argument is disregarded, and the
 * flags passed on are always updateChangedFlags(1).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorritix.realcompose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.sylera.ari.ChatState
import com.sylera.ari.ConnectionState
import com.sylera.ari.OngoingTranscript

internal class DialogWithAriScreenLambda(
    private val state: ChatState,
    private val connectionState: ConnectionState,
    private val transcript: String,
    private val ongoingTranscript: OngoingTranscript,
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, `$changed`: Int) {
        ComposableCalls.DialogWithAriScreenInternal(
            state,
            connectionState,
            transcript,
            ongoingTranscript,
            composer,
            updateChangedFlags(1)
        )
    }

}
