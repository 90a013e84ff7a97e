/*
 * Stand-in for the Oblario voice client SDK (S1): an RTVI message from the server,
 * `{"id","label":"rtvi-ai","type","data"}`, and the data of the types the app reads.
 * See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.transport

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class MsgServerToClient(
    val id: String? = null,
    val label: String = "rtvi-ai",
    val type: String,
    val data: JsonElement? = null,
) {
    object Data {
        /** The text TTS is speaking now ("bot-tts-text"). */
        @Serializable
        data class BotTTSTextData(val text: String)
    }
}
