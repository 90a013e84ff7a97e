/*
 * Stand-in for the Oblario voice client SDK (S1): a JSON value as the client passes it between the
 * app and the server. Written from the app's calls; see stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/** A JSON value: object, array, string, number, boolean or null. */
@Serializable(with = ValueSerializer::class)
sealed class Value {
    data class Object(val value: Map<String, Value>) : Value() {
        constructor(vararg entries: Pair<String, Value>) : this(entries.toMap())
    }
    data class Array(val value: List<Value>) : Value()
    data class Str(val value: String) : Value()
    data class Number(val value: Double) : Value()
    data class Bool(val value: Boolean) : Value()
    data object Null : Value()

    /** This value as kotlinx JSON. */
    fun toJson(): JsonElement = when (this) {
        is Object -> JsonObject(value.mapValues { it.value.toJson() })
        is Array -> JsonArray(value.map { it.toJson() })
        is Str -> JsonPrimitive(value)
        is Number -> if (value % 1.0 == 0.0 && value in Long.MIN_VALUE.toDouble()..Long.MAX_VALUE.toDouble()) JsonPrimitive(value.toLong()) else JsonPrimitive(value)
        is Bool -> JsonPrimitive(value)
        Null -> JsonNull
    }

    companion object {
        /** The value of a kotlinx JSON element. */
        fun fromJson(element: JsonElement): Value = when (element) {
            is JsonObject -> Object(element.mapValues { fromJson(it.value) })
            is JsonArray -> Array(element.map { fromJson(it) })
            JsonNull -> Null
            is JsonPrimitive -> when {
                element.isString -> Str(element.content)
                element.booleanOrNull != null -> Bool(element.booleanOrNull!!)
                else -> element.doubleOrNull?.let(::Number) ?: Str(element.content)
            }
        }
    }
}

/** Writes a [Value] as the JSON it stands for. */
object ValueSerializer : KSerializer<Value> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Value) =
        encoder.encodeSerializableValue(JsonElement.serializer(), value.toJson())

    override fun deserialize(decoder: Decoder): Value =
        Value.fromJson(decoder.decodeSerializableValue(JsonElement.serializer()))
}
