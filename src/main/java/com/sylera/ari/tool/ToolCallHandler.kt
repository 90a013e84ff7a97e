/*
 * Runs a Tool when the language model asks for a function call and reports its outcome through the
 * onResult callback. handleFunctionCall returns at once and does the work in a coroutine on the
 * given scope: it decodes the JSON arguments with the tool's deserializer, runs the tool, then
 * encodes the output back into a Value. Decoding failures and tool failures are reported as an
 * object holding an error flag and a message.
 */
package com.sylera.ari.tool

import ai.oblario.client.types.LLMFunctionCallData
import ai.oblario.client.types.LLMFunctionCallHandler
import ai.oblario.client.types.Value
import com.diamondedge.logging.logging
import com.dorritix.networking.baseJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException

class ToolCallHandler(
    val tool: Tool<Any?, Any?>,
    val scope: CoroutineScope,
) : LLMFunctionCallHandler {
    /**
     * onResult is called at most once per call. It is never called for ToolDontReply, for a
     * cancelled scope, or for a decoding exception that is not caught below.
     */
    override fun handleFunctionCall(data: LLMFunctionCallData, onResult: (Value) -> Unit) {
        val toolCallId = data.toolCallID
        log.debug { "Running tool ${tool.name}($toolCallId): ${data.args}" }
        scope.launch {
            val input = try {
                baseJson.decodeFromJsonElement(tool.deserializationStrategy, data.args)
            } catch (e: Exception) {
                // Only serialization and argument errors turn into an error reply; any other
                // exception is rethrown out of the coroutine without calling onResult.
                when (e) {
                    is SerializationException, is IllegalArgumentException -> {
                        log.error(e) { "Invalid input for run handler ${tool.name}($toolCallId)" }
                        onResult(
                            Value.Object(
                                mapOf(
                                    "error" to Value.Bool(true),
                                    "message" to Value.Str("The tool arguments could not be read."),
                                ),
                            ),
                        )

                        return@launch
                    }

                    else -> throw e
                }
            }

            val output = try {
                @Suppress("UNCHECKED_CAST")
                tool.run(input)
            } catch (e: Exception) {
                // If the scope was cancelled, this throws a CancellationException, so a cancelled
                // run ends silently instead of being reported as a tool failure.
                ensureActive()
                log.error(e) { "Error in run handler ${tool.name}($toolCallId)" }
                onResult(
                    Value.Object(
                        mapOf(
                            "error" to Value.Bool(true),
                            "message" to Value.Str("The tool failed to run."),
                        ),
                    ),
                )

                return@launch
            }

            log.debug { "Finish running tool ${tool.name}($toolCallId)" }
            // ToolDontReply tells the handler to finish without ever answering the model for this
            // call.
            if (output == ToolDontReply) {
                log.info { "Suspending running tool ${tool.name}($toolCallId)" }
                return@launch
            }

            val element = if (output != null) {
                val jsonValue = baseJson.encodeToJsonElement(tool.serializationStrategy, output)
                // The output is encoded to JSON and then decoded as a Value; a null decode and a
                // null output both become an empty object.
                baseJson.decodeFromJsonElement(Value.serializer(), jsonValue) ?: Value.Object(emptyMap())
            } else {
                Value.Object(emptyMap())
            }

            log.debug { "Returning tool result ${tool.name}($toolCallId): $element" }
            onResult(element)
        }
    }

    companion object {
        private val log = logging("OblarioExtensions")
    }
}
