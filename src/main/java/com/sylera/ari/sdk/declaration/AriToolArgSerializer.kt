/*
 * Converts each AriToolArg variant to and from a flat surrogate object that names the variant with
 * a type string. serialize picks the type name for the variant and fills values only for an enum.
 * deserialize decodes the surrogate, rejects values on any type other than enum, and builds the
 * variant the type names. For example, type "int" with values fails, while type "enum" with no
 * values gives an EnumArg with an empty list.
 */
package com.sylera.ari.sdk.declaration

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes an [AriToolArg] as its declaration object
 * `{"name", "type", "values", "required", "description"}`, the type naming the variant.
 */
internal object AriToolArgSerializer : KSerializer<AriToolArg> {
    /**
     * The surrogate's descriptor is used, so a format sees the same shape in both directions.
     */
    override val descriptor: SerialDescriptor = ArgSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AriToolArg) {
        val type = when (value) {
            is AriToolArg.StringArg -> "string"
            is AriToolArg.IntArg -> "int"
            is AriToolArg.LongArg -> "long"
            is AriToolArg.DoubleArg -> "double"
            is AriToolArg.BoolArg -> "bool"
            is AriToolArg.EnumArg -> "enum"
            is AriToolArg.StringListArg -> "string_list"
            is AriToolArg.IntListArg -> "int_list"
            is AriToolArg.LongListArg -> "long_list"
        }
        // Null for every variant except EnumArg, so only an enum writes values.
        val values = (value as? AriToolArg.EnumArg)?.values
        encoder.encodeSerializableValue(
            ArgSurrogate.serializer(),
            ArgSurrogate(value.name, type, values, value.required, value.description),
        )
    }

    override fun deserialize(decoder: Decoder): AriToolArg {
        val arg = decoder.decodeSerializableValue(ArgSurrogate.serializer())
        // This check runs before the type is matched, so even an unknown type with values fails
        // here with this message.
        if (arg.type != "enum" && arg.values != null) {
            throw SerializationException("arg '${arg.name}': only an enum has values, and this one is '${arg.type}'")
        }
        // An unknown type fails, and only its first 32 chars go into the message.
        return when (arg.type) {
            "string" -> AriToolArg.StringArg(arg.name, arg.required, arg.description)
            "int" -> AriToolArg.IntArg(arg.name, arg.required, arg.description)
            "long" -> AriToolArg.LongArg(arg.name, arg.required, arg.description)
            "double" -> AriToolArg.DoubleArg(arg.name, arg.required, arg.description)
            "bool" -> AriToolArg.BoolArg(arg.name, arg.required, arg.description)
            "enum" -> AriToolArg.EnumArg(arg.name, arg.values.orEmpty(), arg.required, arg.description)
            "string_list" -> AriToolArg.StringListArg(arg.name, arg.required, arg.description)
            "int_list" -> AriToolArg.IntListArg(arg.name, arg.required, arg.description)
            "long_list" -> AriToolArg.LongListArg(arg.name, arg.required, arg.description)
            else -> throw SerializationException("arg '${arg.name}': unknown type '${arg.type.take(32)}'")
        }
    }
}
