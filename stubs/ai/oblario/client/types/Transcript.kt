/*
 * Stand-in for the Oblario voice client SDK (S1): what the server transcribed of the user's
 * speech ("user-transcription"). See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.types

import kotlinx.serialization.Serializable

/** A piece of the user's transcript; a partial one ([final] false) is replaced by the next. */
@Serializable
data class Transcript(val text: String, val final: Boolean = false)

/** Text the bot produced ("bot-output"); [spoken] when TTS speaks it. */
@Serializable
data class BotOutputData(
    val text: String,
    val spoken: Boolean = false,
    @kotlinx.serialization.SerialName("aggregated_by") val aggregatedBy: String? = null,
)
