/*
 * Stand-in for the Oblario voice client SDK (S1): microphone samples the transport captured. No
 * audio runs here, so only their shape is kept. See stubs/ai/oblario/client/OblarioClient.kt.
 */
package ai.oblario.client.small_webrtc_transport

/** 16-bit PCM samples of one capture, with their rate and channel count. */
class AudioSamples(val samples: ShortArray, val sampleRate: Int, val channels: Int)
