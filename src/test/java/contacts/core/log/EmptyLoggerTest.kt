/*
 * Tests two helpers of `EmptyLogger`: the piecewise-linear `lookupAndInterpolate`, and
 * `serialize`, which writes a `NetworkInfo` to JSON without its null fields.
 */
package contacts.core.log

import com.datadog.android.api.context.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class EmptyLoggerTest {
    @Test
    fun lookupInterpolatesBetweenKeysFromZeroAndExtrapolatesPastTheLast() {
        val keys = floatArrayOf(1f, 2f, 4f)
        val values = floatArrayOf(10f, 20f, 30f)
        // Worked: 0.5 lies between (0,0) and (1,10), giving 5; 2 hits a key and gives 20; 3 lies
        // between (2,20) and (4,30), giving 25; -3 gives -25, the negative of the result for 3; 8
        // lies past the last key and gives 60.
        assertEquals(listOf(5f, 20f, 25f, -25f, 60f), listOf(0.5f, 2f, 3f, -3f, 8f).map { EmptyLogger.lookupAndInterpolate(it, keys, values) })
    }

    @Test
    fun networkInfoIsSerializedWithoutItsMissingFields() {
        val info = NetworkInfo(NetworkInfo.Connectivity.NETWORK_WIFI, null, null, 1200L, null, 3L, null)
        // Only the three non-null fields appear, and the connectivity enum is written in lower
        // case.
        assertEquals("""{"connectivity":"network_wifi","up_kbps":1200,"strength":3}""", EmptyLogger(16).serialize(info))
    }
}
