/*
 * Converts a Config record to and from a byte buffer by passing each of its thirteen fields, in a
 * fixed order, to that field's own converter. allocationSize gives the buffer size to reserve
 * before write fills it. Read rebuilds the fields by their position in the buffer, with no tags or
 * names, so read, write and allocationSize must list the fields in the same order.
 */
package com.welverio.dlplayer

import java.nio.ByteBuffer

public object FfiConverterTypeConfig: FfiConverterRustBuffer<Config> {
    override fun read(buf: ByteBuffer): Config {
        // The arguments are read positionally in write's order. Moving one field in only one of
        // the two methods would misalign every field after it.
        return Config(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeMode.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceFloat.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeLayout.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * This is an upper bound rather than the exact written size, because each string is counted at
     * 3 bytes per UTF-16 unit plus 4. For example, a marker of "ab" reserves 10 bytes but writes
     * 6.
     */
    override fun allocationSize(value: Config): ULong {
        return (
            FfiConverterBoolean.allocationSize(value.`autoplay`) +
            FfiConverterBoolean.allocationSize(value.`loopAnimation`) +
            FfiConverterUInt.allocationSize(value.`loopCount`) +
            FfiConverterTypeMode.allocationSize(value.`mode`) +
            FfiConverterFloat.allocationSize(value.`speed`) +
            FfiConverterBoolean.allocationSize(value.`useFrameInterpolation`) +
            FfiConverterSequenceFloat.allocationSize(value.`segment`) +
            FfiConverterUInt.allocationSize(value.`backgroundColor`) +
            FfiConverterTypeLayout.allocationSize(value.`layout`) +
            FfiConverterString.allocationSize(value.`marker`) +
            FfiConverterString.allocationSize(value.`themeId`) +
            FfiConverterString.allocationSize(value.`stateMachineId`) +
            FfiConverterString.allocationSize(value.`animationId`)
        )
    }

    override fun write(value: Config, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`autoplay`, buf)
        FfiConverterBoolean.write(value.`loopAnimation`, buf)
        FfiConverterUInt.write(value.`loopCount`, buf)
        FfiConverterTypeMode.write(value.`mode`, buf)
        FfiConverterFloat.write(value.`speed`, buf)
        FfiConverterBoolean.write(value.`useFrameInterpolation`, buf)
        FfiConverterSequenceFloat.write(value.`segment`, buf)
        FfiConverterUInt.write(value.`backgroundColor`, buf)
        FfiConverterTypeLayout.write(value.`layout`, buf)
        // The four string fields come last. Each is written as a 4-byte length followed by its
        // UTF-8 bytes, and toUtf8 throws if the text is malformed.
        FfiConverterString.write(value.`marker`, buf)
        FfiConverterString.write(value.`themeId`, buf)
        FfiConverterString.write(value.`stateMachineId`, buf)
        FfiConverterString.write(value.`animationId`, buf)
    }
}
