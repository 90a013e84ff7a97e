/*
 * Stand-in for the Oblario voice client SDK (S1): a function call the server's language model
 * makes, and the handler the app registers for it. See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** One function call: which function, the call's id, and its arguments. */
@Serializable
data class LLMFunctionCallData(
    @SerialName("function_name") val functionName: String,
    @SerialName("tool_call_id") val toolCallID: String,
    val args: JsonElement,
)

/** Runs the function calls of one function name; [handleFunctionCall] answers through onResult. */
fun interface LLMFunctionCallHandler {
    fun handleFunctionCall(data: LLMFunctionCallData, onResult: (Value) -> Unit)
}
