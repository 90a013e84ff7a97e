/*
 * Fans every client event out to a list of weakly held callbacks, so the client can keep one
 * callbacks object while session objects come and go. Each override calls the same method on each
 * callback that is still reachable. A callback whose referent was collected is skipped but not
 * removed. The copy-on-write list lets entries be added or removed during delivery, and each loop
 * sees the list as it was when the loop began.
 */
package com.sylera.ari.connection.callbacks

import ai.oblario.client.small_webrtc_transport.AudioSamples
import ai.oblario.client.transport.MsgServerToClient
import ai.oblario.client.types.BotOutputData
import ai.oblario.client.types.Transcript
import ai.oblario.client.types.Value
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** Hands every event of the client on to each registered callback that is still alive. */
class CompositeOblarioEventCallbacks : AriOblarioEventCallbacks() {
    /**
     * Callers add and remove entries directly. A callback with no other strong reference can be
     * collected, and from then on it gets no events.
     */
    val callbacks: MutableList<WeakReference<AriOblarioEventCallbacks>> = CopyOnWriteArrayList()

    /**
     * Callbacks run in list order on the thread that raised the event. An exception from one stops
     * delivery to the callbacks after it.
     */
    private fun forEach(event: AriOblarioEventCallbacks.() -> Unit) = callbacks.forEach { it.get()?.event() }

    override fun onConnected() = forEach { onConnected() }
    override fun onDisconnected() = forEach { onDisconnected() }
    override fun onBotReady() = forEach { onBotReady() }
    override fun onBackendError(message: String) = forEach { onBackendError(message) }
    override fun onUserStartedSpeaking() = forEach { onUserStartedSpeaking() }
    override fun onUserStoppedSpeaking() = forEach { onUserStoppedSpeaking() }
    override fun onUserTranscript(transcript: Transcript) = forEach { onUserTranscript(transcript) }
    override fun onBotLLMStarted() = forEach { onBotLLMStarted() }
    override fun onBotTTSStarted() = forEach { onBotTTSStarted() }
    override fun onBotTTSText(data: MsgServerToClient.Data.BotTTSTextData) = forEach { onBotTTSText(data) }
    override fun onBotOutput(data: BotOutputData) = forEach { onBotOutput(data) }
    override fun onBotTranscript(s: String) = forEach { onBotTranscript(s) }
    override fun onBotStoppedSpeaking() = forEach { onBotStoppedSpeaking() }
    override fun onServerMessage(value: Value) = forEach { onServerMessage(value) }
    override fun onAudioSamplesReady(samples: AudioSamples) = forEach { onAudioSamplesReady(samples) }
}
