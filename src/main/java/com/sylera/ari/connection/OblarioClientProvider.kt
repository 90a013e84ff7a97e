package com.sylera.ari.connection

import ai.oblario.client.OblarioClient
import ai.oblario.client.OblarioClientOptions
import ai.oblario.client.small_webrtc_transport.SmallWebRTCTransport
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.VisibleForTesting
import com.sylera.ari.connection.callbacks.AriOblarioEventCallbacks
import com.sylera.ari.connection.callbacks.CompositeOblarioEventCallbacks
import com.diamondedge.logging.logging
import com.dorritix.common.Environment
import java.io.Closeable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Provides the oblarioClient. Requires a Context, as the RTC transport needs it. Application Context should be given.
 */
class OblarioClientProvider(
    private val context: Context,
    name: String,
) : Closeable {
    companion object {
        private val log = logging("OblarioClientProvider")
    }

    @VisibleForTesting
    val clientFactory = DefaultClientFactory

    private val compositeCallbacks = CompositeOblarioEventCallbacks()
    var holder: OblarioClientHolder? = null
    private val oblarioClientMutex = Mutex()
    private val oblarioThread = HandlerThread("OblarioThread-$name").apply { start() }
    private val oblarioDispatcher: CoroutineDispatcher by lazy { Handler(oblarioThread.looper).asCoroutineDispatcher() }

    override fun close() {
        log.i { "Closing provider" }
        // Blocks the calling thread until the mutex is free, so an in-flight provide or release
        // completes before the thread is quit.
        runBlocking {
            oblarioClientMutex.withLock {
                // Release and quitSafely run on the oblario thread, so quitSafely only stops the
                // looper after this block and any earlier queued work finish.
                withContext(oblarioDispatcher) {
                    holder?.client?.release()
                    holder = null
                    oblarioThread.quitSafely()
                }
            }
        }
    }
    fun unregisterCallbacks(vararg callback: AriOblarioEventCallbacks) {
        // Matches by identity of the referent; cleared weak references stay in the list here.
        callback.forEach { callback
            -> compositeCallbacks.callbacks.removeIf { it.get() == callback } }
    }

    /**
     * Use this method to release previous instances of oblarioClient and related objects. This method needs to be
     * called when you want to create a new oblarioClient instance. This function
     * supports multi-concurrency. Ie, a second call to this function while the first is still running will wait for the
     * first to finish before running.
     */
    suspend fun releaseOblarioClient() {
        oblarioClientMutex.withLock {
            holder?.let { curHolder ->
                val client = curHolder.client
                log.i { "Rotating oblarioClient" }

                // The client is released on the same thread it was created on; a failure in
                // release is swallowed so holder is still cleared below.
                withContext(oblarioDispatcher) {
                    runCatching { client.release() }
                }
            }
            // Cleared even when there was no holder, so the next provideOblarioClient always
            // builds a new client.
            holder = null
        }
    }

    /**
     * Use this method to get or create the oblarioClient. If you are getting this, most likely you are
     * obtaining the oblarioClient for the purpose of calling oblario operations (Ie, connect,
     * startBotAndConnect). Do not use it to register interest in events. Use
     * registerCallbacks for that.
     * @param create Called after a new oblarioClient has been created.
     * @return oblarioClient
     */
    suspend fun provideOblarioClient(
        create: suspend () -> Unit,
    ): OblarioClient? {
        // The mutex makes concurrent callers share one client: a second caller waits here and then
        // returns the client the first one created.
        oblarioClientMutex.withLock {
            val client = holder?.client
            if (client != null) return client

            log.i { "Creating new oblarioClient" }
            return withContext(oblarioDispatcher) {
                createOblarioClient()
            }.also {
                // create runs still holding the mutex but back on the caller's context, only when
                // a new client was built, never for a cached one.
                create()
            }
        }
    }

    @VisibleForTesting
    internal fun createOblarioClient(): OblarioClient {
        // Device type at ordinal 6 uses input setting 6, every other device type uses 7.
        val audioSetting = when (Environment.deviceType.ordinal) {
            6 -> 6
            else -> 7
        }
        val transport = SmallWebRTCTransport(
            context,
            audioSetting,
            16000,
            onAudioSamplesReady = compositeCallbacks::onAudioSamplesReady,
        )
        val client = OblarioClient(transport, OblarioClientOptions(compositeCallbacks))
        // Kept so the transport stays referenced for as long as the client is in use.
        holder = OblarioClientHolder(client, transport)
        return client
    }

    /**
     * Use this method to register for oblario events. The callbacks stored towards this method are going
     * to be stored as weak references, and so you must hold on to a strong reference on your end
     * somewhere. This however should be ok for repositories and Application classes, as they're
     * repeatedly used.
     *
     * If you're using a ViewModel to hold your instances, then you should clear the callbacks when
     * calling onCleared(), otherwise you might add callbacks twice.
     */
    fun registerCallbacks(vararg callback: AriOblarioEventCallbacks) {
        // Held weakly, so a callback with no other strong reference can be collected and silently
        // stop getting events.
        callback.forEach { compositeCallbacks.callbacks.add(WeakReference(it)) }
    }

}
