package com.sylera.ari.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor

import com.diamondedge.logging.logging
import com.dorritix.common.Environment
import com.dorritix.coroutines.AppDispatchers

import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Local audio buffer manager for session control.
 *
 * Records microphone audio into a lock-free queue, which is drained in batches.
 *
 * Key features:
 * - Single AudioRecord instance that can be warmed up ahead of use
 * - Lock-free queue drained in batches
 */
class LocalAudioBuffer (
    private val appDispatchers: AppDispatchers
) {
    companion object {
        val log = logging()
    }

    /**
     * Created once by warmUp and reused across sessions; this class never releases it, so start
     * and stop only toggle recording on the same instance.
     */
    private var audioRecord: AudioRecord? = null
    private var audioRecordBufferSize = 0
    private var echoCanceler: AcousticEchoCanceler? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    /**
     * Volatile because stopBuffering reads the job under the lock but cancels and joins it outside
     * the lock.
     */
    @Volatile private var recordingJob: Job? = null
    private val lock = Any()
    /**
     * Filled by the recording coroutine and polled by drain on another thread without taking the
     * lock; chunks from a session stay queued after stop until drained or the next start clears
     * them.
     */
    val audioQueue = ConcurrentLinkedQueue<ByteArray>()

    /**
     * Attaches AOSP `AcousticEchoCanceler` / `NoiseSuppressor` to the newly-created
     * AudioRecord's session.
     *
     * Effects are unavailable on devices where the pre-processor is absent;
     * in that case we simply log and continue without them.
     */
    private fun attachCaptureEffects(audioSessionId: Int) {
        if (AcousticEchoCanceler.isAvailable()) {
            // create may return null even when the effect is reported available, leaving the field
            // null and the effect off.
            echoCanceler = AcousticEchoCanceler.create(audioSessionId)?.apply { enabled = true }
        }
        if (NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId)?.apply { enabled = true }
        }
        log.d { "Capture effects attached: aec=${echoCanceler != null}, ns=${noiseSuppressor != null}" }
    }

    /**
     * Checks if the audio buffer is currently recording.
     *
     * @return True if recording is active, false otherwise
     */
    fun isRecording(): Boolean = audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    /**
     * Starts buffering audio input from the microphone.
     *
     * Creates an AudioRecord instance if not already warmed up.
     * Audio chunks are collected into a lock-free queue for batch draining.
     *
     */
    fun startBuffering() {
        synchronized(lock) {
            // Check if already recording (defensive)
            if (isRecording()) {
                log.w { "Audio buffering already started, ignoring" }
                return
            }
            // On-demand initialization if warmup hasn't been called
            if (audioRecord == null) {
                log.w { "AudioRecord not warmed up, creating on-demand" }
                // The lock is reentrant for the same thread, so calling warmUp while holding it
                // does not deadlock.
                warmUp()
                if (audioRecord == null) {
                    log.e { "Failed to create AudioRecord, cannot start buffering" }
                    return
                }
            }

            try {
                // Clear queue from any previous session
                audioQueue.clear()
                audioRecord!!.startRecording()

                log.i { "Started local audio buffering" }

                // Launch recording coroutine to collect audio chunks
                recordingJob = CoroutineScope(appDispatchers.IO).launch {
                    // Allocated once per session and reused; each read is copied out below because
                    // the queue must not hold a buffer that the next read overwrites.
                    val buffer = ByteArray(audioRecordBufferSize)

                    // The loop also ends when stopBuffering stops the AudioRecord, because the
                    // recording state then leaves RECORDSTATE_RECORDING, so a normal stop needs no
                    // cancellation.
                    while (isActive && isRecording()) {
                        val readCount = audioRecord!!.read(buffer, 0, buffer.size)
                        // Zero or negative counts, which are error codes, are skipped and the loop
                        // keeps polling.
                        if (readCount > 0) {
                            val audioChunk = buffer.copyOf(readCount)
                            audioQueue.offer(audioChunk)
                        }
                    }
                }
            } catch (e: SecurityException) {
                log.e(e) { "Missing RECORD_AUDIO permission" }
            } catch (e: Exception) {
                log.e(e) { "Failed to start audio buffering" }
            }
        }
    }

    /**
     * Stops audio buffering and waits up to one second for the recording coroutine,
     * cancelling it on timeout.
     *
     */
    fun stopBuffering() {
        var job: Job? = null

        synchronized(lock) {
            // Calling stop when not recording returns at once, so repeated calls are harmless.
            if (!isRecording()) {
                return
            }

            try {
                log.i { "Stopping AudioRecord..." }
                audioRecord?.stop()
            } catch (e: Exception) {
                log.e(e) { "Error stopping AudioRecord" }
            }
            job = recordingJob
        }

        // Wait for coroutine to finish outside of the synchronized block
        val completed = runBlocking {
            withTimeoutOrNull(1.seconds) {
                job?.join()
                true
            }
        }
        if (completed == null) {
            log.w { "Timeout waiting for recording job to complete" }
            // Cancel the job; the coroutine stops when its isActive check fails
            job?.cancel()
        } else {
            log.i { "Recording job completed" }
        }

        // The AudioRecord is kept so a later startBuffering can restart it without a new warm-up.
        synchronized(lock) {
            recordingJob = null
            log.i { "Stopped recording, queued ${audioQueue.size} chunks" }
        }
    }

    /**
     * Drains the audio queue in batches, calling the provided suspend function for each batch.
     *
     * Polls the lock-free queue directly and processes chunks in batches of the given size
     * until the queue is empty.
     *
     * @param batchSize Number of chunks to process at once
     * @param onBatch Suspend function called for each batch of audio chunks
     */
    suspend fun drain(batchSize: Int, onBatch: suspend (List<ByteArray>) -> Unit) {
        var totalProcessed = 0
        log.i { "Starting drain, current queue size: ${audioQueue.size}" }

        // Continuously poll the queue until it's empty, then exit
        while (true) {
            // Drain a batch from the queue
            val batch = buildList {
                repeat(batchSize) {
                    // Stops the batch early once poll returns null, so the last batch can be
                    // smaller than batchSize.
                    audioQueue.poll()?.let { add(it) } ?: return@repeat
                }
            }

            // Drain ends on the first empty poll, even while recording is still adding chunks, so
            // a caller draining during capture has to call again later.
            if (batch.isEmpty()) {
                // Queue is empty, exit drain function
                break
            }

            onBatch(batch)
            totalProcessed += batch.size
            log.v { "Drained batch of ${batch.size}, total: $totalProcessed, remaining: ${audioQueue.size}" }
        }

        log.i { "Drained $totalProcessed chunks, queue is now empty" }
    }

    /**
     * Warms up the AudioRecord by pre-initializing resources.
     * Safe to call multiple times - will only initialize once.
     */
    fun warmUp() {
        synchronized(lock) {
            // Early return if already warmed up
            if (audioRecord != null) {
                log.i { "LocalAudioBuffer already warmed up" }
                return
            }

            try {
                // Pre-calculate buffer size
                audioRecordBufferSize =
                    AudioRecord.getMinBufferSize(
                        16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT
                    ).let { minBufferSize ->
                        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                            // Fallback to default if getMinBufferSize fails
                            log.w { "Invalid min buffer size, using default: 4096" }
                            4096
                        } else {
                            // At 16 kHz mono 16-bit, 4096 bytes holds 2048 samples, about 128 ms;
                            // a larger reported minimum is kept as it is.
                            minBufferSize.coerceAtLeast(4096)
                        }
                    }

                // Pre-initialize AudioRecord with the correct audio source for the device;
                // the device type at ordinal 6 records from the voice recognition source
                val audioSource = when (Environment.deviceType.ordinal) {
                    // The else branch throws, so a new ordinal fails here and is caught and logged
                    // below, leaving audioRecord null.
                    0, 1, 2, 3, 4, 5, 7 -> MediaRecorder.AudioSource.VOICE_COMMUNICATION
                    6 -> MediaRecorder.AudioSource.VOICE_RECOGNITION
                    else -> throw NoWhenBranchMatchedException()
                }

                audioRecord = AudioRecord(
                    audioSource,
                    16000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audioRecordBufferSize,
                ).apply {
                    if (state != AudioRecord.STATE_INITIALIZED) {
                        log.e { "Failed to pre-initialize AudioRecord" }
                        release()
                        // Leaves audioRecord null so a later warmUp or startBuffering tries again;
                        // the return also skips the success log.
                        audioRecord = null
                        return
                    } else {
                        // Effects attach to this session id, so they are set up only after the
                        // AudioRecord is known to be initialized.
                        attachCaptureEffects(audioSessionId)
                    }
                }

                log.i { "LocalAudioBuffer warmed up: buffer=1920000 bytes, audioRecord=$audioRecordBufferSize bytes" }
            } catch (e: SecurityException) {
                log.e(e) { "Missing RECORD_AUDIO permission during warmup" }
            } catch (e: Exception) {
                log.e(e) { "Failed to warm up LocalAudioBuffer" }
            }
        }
    }

}
