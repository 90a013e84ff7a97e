/*
 * Stand-in for the Oblario voice client SDK (S1): the transport, its connect parameters and ICE
 * configuration. There is no WebRTC here: the offer is a fixed description and no audio is
 * captured or played. See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.small_webrtc_transport

import ai.oblario.client.types.APIRequest
import android.content.Context
import kotlinx.serialization.Serializable

/** How a client reaches the server. */
interface Transport {
    /** The session description sent as the offer's "sdp". */
    fun offerDescription(): String
}

/** The WebRTC transport: [audioSource] and [sampleRate] of the microphone it would capture. */
class SmallWebRTCTransport(
    val context: Context,
    val audioSource: Int,
    val sampleRate: Int,
    val onAudioSamplesReady: (AudioSamples) -> Unit = {},
) : Transport {
    override fun offerDescription(): String = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=ari audio=$audioSource rate=$sampleRate\r\n"
}

/** The offer request, the ICE servers to use and the data channel's label and id. */
class SmallWebRTCTransportConnectParams(
    val webrtcRequestParams: APIRequest,
    val iceConfig: IceConfig?,
    val dataChannelLabel: String = "rtvi",
    val dataChannelId: Int = 0,
)

@Serializable
data class IceConfig(val iceServers: List<IceServer>)

@Serializable
data class IceServer(val urls: List<String>, val username: String? = null, val credential: String? = null)
