package com.sylera.ari.connection

import ai.oblario.client.OblarioClient
import ai.oblario.client.small_webrtc_transport.Transport

/** Makes the Oblario client of a transport. */
interface ClientFactory {
    /**
     * Returns a client whose events arrive through the given connector.
     */
    fun createClient(voiceClientCallbackConnector: VoiceClientCallbackConnector): OblarioClient
}

/** A transport that hands the client's events on to the app's callbacks. */
interface VoiceClientCallbackConnector : Transport
