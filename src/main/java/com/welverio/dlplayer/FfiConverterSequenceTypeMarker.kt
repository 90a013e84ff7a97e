/*
 * Converts lists of Marker to and from a byte buffer as a 4-byte count followed by each element,
 * with each element handled by FfiConverterTypeMarker.
 */
package com.welverio.dlplayer

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMarker: FfiConverterRustBuffer<List<Marker>> {
    override fun read(buf: ByteBuffer): List<Marker> {
        val len = buf.int
        return List<Marker>(len) {
            FfiConverterTypeMarker.read(buf)
        }
    }

    override fun allocationSize(value: List<Marker>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMarker.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Marker>, buf: ByteBuffer) {
        // This count is the 4-byte prefix that read uses to know how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMarker.write(it, buf)
        }
    }
}
