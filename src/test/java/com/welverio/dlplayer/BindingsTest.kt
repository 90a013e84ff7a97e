/*
 * Checks that a `Config` and a list of `Marker` values come back equal after being lowered to
 * their FFI form and lifted again, including unsigned fields, non-ASCII strings and an empty id.
 */
package com.welverio.dlplayer

import org.junit.Assert.assertEquals
import org.junit.Test

class BindingsTest {
    @Test
    fun aPlayerConfigCrossesToThePlayerAndBackUnchanged() {
        val config = Config(
            autoplay = true, loopAnimation = false, loopCount = 3u, mode = Mode.BOUNCE, speed = 1.5f,
            useFrameInterpolation = true, segment = listOf(10f, 90f), backgroundColor = 0xFF101010u,
            layout = Layout(listOf(0.5f, 1f)), marker = "intro", themeId = "dunkel-ä", stateMachineId = "", animationId = "wave",
        )
        // lower gives the FFI form; lift must rebuild a Config equal to the original, field by
        // field.
        val lowered = FfiConverterTypeConfig.lower(config)
        assertEquals(config, FfiConverterTypeConfig.lift(lowered))
        assertEquals(listOf(Marker("größe", 2f, 8f)), FfiConverterSequenceTypeMarker.lift(FfiConverterSequenceTypeMarker.lower(listOf(Marker("größe", 2f, 8f)))))
    }
}
