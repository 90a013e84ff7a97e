package com.sylera.ari.tool

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A tool the language model calls by [name]: the call's arguments are read with
 * [deserializationStrategy], [run] acts on the glasses, and its result goes back to the model
 * written with [serializationStrategy].
 */
interface Tool<A, R> {
    /**
     * The model calls the tool by this exact name, so renaming it changes what the model must
     * send.
     */
    val name: String
    /**
     * Arguments that do not fit this strategy fail to decode before run is ever called.
     */
    val deserializationStrategy: DeserializationStrategy<A>
    val serializationStrategy: SerializationStrategy<R>

    /**
     * Suspending, so a tool can wait (navigate_home delays) without blocking a thread. Exceptions
     * it throws, such as require failures, reach the caller.
     */
    suspend fun run(args: A): R?
}

/** The result of a tool that sends the model no reply: the session moves on without one. */
@Serializable
data object ToolDontReply

/** The result of a tool that succeeded with nothing more to say; the model receives `{}`. */
@Serializable
data object ToolSuccess

/** The failure envelope of an app tool call: `{"ok":false,"kind":"failure","code":…,"error":…}`. */
fun toolFailure(code: String, message: String): JsonObject = JsonObject(
    mapOf(
        "ok" to JsonPrimitive(false),
        "kind" to JsonPrimitive("failure"),
        "code" to JsonPrimitive(code),
        "error" to JsonPrimitive(message),
    ),
)

/** The number [value] spells, when it is a whole one such as "5" or "5.0"; null otherwise. */
fun asWhole(value: String): Double? =
    value.toDoubleOrNull()?.takeIf { it.isFinite() && it % 1.0 == 0.0 }
