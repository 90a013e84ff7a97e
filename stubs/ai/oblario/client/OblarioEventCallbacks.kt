/*
 * Stand-in for the Oblario voice client SDK (S1): the events of a session that the client hands
 * to the app, one method each, all doing nothing unless overridden.
 * See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client

import ai.oblario.client.transport.MsgServerToClient
import ai.oblario.client.types.BotOutputData
import ai.oblario.client.types.Transcript
import ai.oblario.client.types.Value

abstract class OblarioEventCallbacks {
    /** The session is connected; the bot joins next. */
    open fun onConnected() {}

    /** The session ended, by either side or by a failure. */
    open fun onDisconnected() {}

    /** The bot is ready to listen ("bot-ready"). */
    open fun onBotReady() {}

    /** The server reported an error ("error"). */
    open fun onBackendError(message: String) {}

    open fun onUserStartedSpeaking() {}

    open fun onUserStoppedSpeaking() {}

    open fun onUserTranscript(transcript: Transcript) {}

    open fun onBotLLMStarted() {}

    open fun onBotTTSStarted() {}

    open fun onBotTTSText(data: MsgServerToClient.Data.BotTTSTextData) {}

    open fun onBotOutput(data: BotOutputData) {}

    open fun onBotTranscript(s: String) {}

    open fun onBotStoppedSpeaking() {}

    /** A message of the app's own protocol ("server-message"), e.g. a UI layout. */
    open fun onServerMessage(value: Value) {}
}
