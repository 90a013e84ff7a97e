/*
 * Stand-in for the Oblario voice client SDK (S1): an HTTP request the client makes for the app.
 * See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.types

/** A POST of [requestData] to [endpoint] with [headers]. */
data class APIRequest(
    val endpoint: String,
    val requestData: Value,
    val headers: Map<String, String> = emptyMap(),
)
