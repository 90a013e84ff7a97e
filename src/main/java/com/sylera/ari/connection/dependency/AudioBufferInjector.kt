package com.sylera.ari.connection.dependency

import ai.oblario.client.small_webrtc_transport.AudioSamples
import android.util.Base64
import com.sylera.ari.audio.LocalAudioBuffer
import com.sylera.ari.connection.AriClient
import com.sylera.ari.connection.OblarioClientProvider
import com.sylera.ari.connection.callbacks.AriOblarioEventCallbacks
import com.diamondedge.logging.logging
import com.dorritix.coroutines.AppDispatchers
import com.dorritix.networking.baseJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.encodeToJsonElement
import kotlin.time.Duration.Companion.seconds

class AudioBufferInjector(
    private val ariClient: AriClient,
    private val dispatchers: AppDispatchers,
    private val audioBuffer: LocalAudioBuffer,
    private val oblarioClientProvider: OblarioClientProvider,
) : AriClientDependency {
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatchers.Default)

    private var drainJob: Job? = null

    /**
     * True once the transport reports audio samples, meaning the microphone is capturing. The drain waits on this, up to a timeout,
     * before flushing the buffer.
     */
    private val micCaptureStarted =
        MutableStateFlow(false)

    /**
     * True once [startAudioBuffer] ran; [discardAudioBuffer] only tears the buffer down in that case.
     */
    private var bufferingStarted = false

    private val oblarioCallbacks =
        object : AriOblarioEventCallbacks() {
            override fun onAudioSamplesReady(samples: AudioSamples) {
                micCaptureStarted.value = true
            }
        }

    init {
        // Transport audio events tell the drain that the microphone is capturing.
        oblarioClientProvider.registerCallbacks(oblarioCallbacks)

        // Every non-null connection state change, whatever its value, cancels a running drain and
        // drops buffered audio; map to Unit keeps only the fact that a change happened.
        ariClient.connectionState
            .filterNotNull()
            .map { }
            .onEach {
                cancelAudioBufferInjection()
                discardAudioBuffer()
            }.catch {
                log.error(it) { "Error while stopping audio buffer injection" }
            }.launchIn(coroutineScope)
    }

    /**
     * Defaults of 16000 Hz mono are sent with every batch, since only the audio list is passed in.
     */
    @Serializable
    private data class RecordingPayload(
        val base64AudioBatch: List<String>,
        val sampleRate: Int =
            16000,
        val numChannels: Int =
            1,
    )

    fun injectAudioBuffer() = coroutineScope.async {
        if (drainJob?.isActive == true) {
            log.debug { "Not injecting audio buffer because draining is already active" }
            return@async
        }

        // Wait, up to a timeout, for the transport to report microphone capture before flushing.
        awaitMicCaptureStart()

        /**
         * Buffering stops before draining so the drain works through a fixed set of chunks instead
         * of chasing new audio.
         */
        withContext(dispatchers.IO) {
            audioBuffer.stopBuffering()
        }
        log.debug { "Starting audio buffer drain with batch size 89" }

        /**
         * The drain runs in its own job stored in drainJob, so cancelAudioBufferInjection can stop
         * it midway; a second call while it is active returns early above.
         */
        flow {
            // Each emitted item is a list of up to 89 base64 chunks and becomes one
            // input_recording message.
            audioBuffer.drain(89) {
                emit(it.map { chunk -> Base64.encodeToString(chunk, Base64.NO_WRAP) })
            }
        }.flowOn(dispatchers.Default)
            .onEach {
                sendRecording("input_recording", it)
                log.debug { "Sent input_recording" }
            }.onCompletion { drainJob = null }
            .flowOn(dispatchers.IO)
            .launchIn(coroutineScope)
            .apply {
                drainJob = this
                // Joining suspends the caller until every batch is sent or the job is cancelled,
                // and only then is the buffer discarded.
                join()
                discardAudioBuffer()
            }
    }

    /** Starts buffering the microphone's audio, to be sent once the session is up. */
    fun withRecognitionEnabled() = coroutineScope.async { startAudioBuffer() }

    private fun startAudioBuffer() {
        // Reset the capture flag; the audio callback flips it as soon as the microphone is actually capturing, which is what the drain
        // waits for.
        micCaptureStarted.value = false
        bufferingStarted = true

        // A capture may already be running with audio buffered; keep it instead of restarting.
        if (audioBuffer.isRecording()) {
            log.debug {
                "Audio buffer already capturing, keeping the audio recorded since the wake trigger"
            }
            return
        }

        log.debug { "Starting audio buffer, no wake-triggered capture was running" }
        audioBuffer.startBuffering()
    }

    private suspend fun sendRecording(
        eventName: String,
        base64AudioBatch: List<String>,
    ) {
        ariClient.sendClientMessage(
            eventName,
            baseJson.encodeToJsonElement(RecordingPayload(base64AudioBatch)),
        )
    }

    suspend fun awaitMicCaptureStart() {
        // first suspends until the flag is true; after the timeout the drain proceeds anyway, so a
        // silent transport delays it by at most one second.
        if (withTimeoutOrNull(MIC_CAPTURE_START_TIMEOUT) { micCaptureStarted.first { it } } == null) {
            log.warn { "Transport did not report microphone capture, draining anyway" }
        }
    }

    fun cancelAudioBufferInjection() {
        if (this.drainJob?.isActive == true) {
            log.info { "Cancelling audio buffer drain" }
            this.drainJob?.cancel()
            this.drainJob = null
        }
    }

    fun discardAudioBuffer() {
        // The flag is cleared first, so repeated calls from close, state changes and drain
        // completion tear the buffer down only once.
        if (bufferingStarted) {
            bufferingStarted = false
            log.debug { "Discarding audio buffer" }
            audioBuffer.stopBuffering()
            audioBuffer.audioQueue.clear()
            LocalAudioBuffer.log.info { "Discarded all audio chunks" }
            log.debug { "Audio buffer discarded" }
        }
    }

    /**
     * Callbacks are unregistered before the scope is cancelled, so no capture event arrives while
     * teardown runs.
     */
    override fun close() {
        oblarioClientProvider.unregisterCallbacks(oblarioCallbacks)
        cancelAudioBufferInjection()
        discardAudioBuffer()
        coroutineScope.cancel()
    }

    companion object {
        private val log = logging("AudioBufferInjector")

        // How long to wait for the transport to report microphone capture before draining regardless.
        private val MIC_CAPTURE_START_TIMEOUT = 1.seconds
    }
}
