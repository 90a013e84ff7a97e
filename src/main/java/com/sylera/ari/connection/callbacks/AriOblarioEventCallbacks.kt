package com.sylera.ari.connection.callbacks

import ai.oblario.client.OblarioEventCallbacks
import ai.oblario.client.small_webrtc_transport.AudioSamples

/** The client's session events, and the microphone samples its transport captures. */
open class AriOblarioEventCallbacks : OblarioEventCallbacks() {
    /** The microphone captured [samples]: the transport is sending audio. */
    open fun onAudioSamplesReady(samples: AudioSamples) {}
}
