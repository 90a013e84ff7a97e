/*
 * Passes WelveRioPlayer objects across the native boundary as JNA pointers. Lower and lift convert
 * between the object and the pointer directly, while write and read store the pointer's address in
 * a buffer as an 8-byte long.
 */
package com.welverio.dlplayer

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeWelveRioPlayer : FfiConverter<WelveRioPlayer, Pointer> {
    override fun lower(value: WelveRioPlayer): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): WelveRioPlayer {
        return WelveRioPlayer(value)
    }

    override fun read(buf: ByteBuffer): WelveRioPlayer {
        // Pointers are stored as 8-byte values.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * This fixed size of 8 bytes matches the putLong in write and the getLong in read.
     */
    override fun allocationSize(value: WelveRioPlayer) = 8UL

    override fun write(value: WelveRioPlayer, buf: ByteBuffer) {
        // Pointers are stored as 8-byte values.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
