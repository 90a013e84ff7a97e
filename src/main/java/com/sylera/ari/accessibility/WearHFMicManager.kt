package com.sylera.ari.accessibility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.diamondedge.logging.logging

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages microphone handoff between Ari and WearHF.
 *
 * Ari sends a broadcast to WearHF when it releases the microphone, and listens for
 * WearHF's mic-released broadcasts.
 */
class WearHFMicManager(
    private val context: Context
) {
    /**
     * Microphone state representing the current interaction with WearHF.
     */
    enum class MicState{
        Unknown,
        Requested,
        Released,
        Releasing,
        Error
    }

    // Internal mutable StateFlow - only WearHFMicManager can modify
    private val _micState = MutableStateFlow(MicState.Unknown)

    // Public read-only StateFlow - everyone else can only observe
    val micState: StateFlow<MicState> = _micState.asStateFlow()

    /**
     * Set only by the WearHF mic-released broadcast, so Ari holds the mic only after WearHF has
     * handed it over.
     */
    private var hasMicrophone = false

    /**
     * Releases the microphone by sending a broadcast to WearHF confirming deactivation.
     *
     * @param rethrowOnError Whether to rethrow exceptions
     */
    fun releaseMicrophone(rethrowOnError: Boolean = true) {
        try {
            // Without the mic no broadcast is sent, which keeps repeated release calls from
            // signalling WearHF twice.
            if (hasMicrophone) {
                // Tell WearHF that Ari has released the microphone
                val intent = Intent("com.dorritix.wearhf.intent.action.MIC_RELEASED").apply {
                    putExtra("com.dorritix.wearhf.intent.extra.HIDE_TEXT", true)
                }
                context.sendBroadcast(intent)
                // Releasing, not Released: the release has been sent to WearHF, but no
                // confirmation has been received back.
                _micState.value = MicState.Releasing
                // Cleared only after a successful send; if sendBroadcast throws, the flag stays
                // set so a later call can retry.
                hasMicrophone = false

                log.info { "Mic release BROADCAST sent to WearHF successfully" }
            } else {
                _micState.value = MicState.Released
                log.debug { "Microphone already released, skipping release request" }
            }
        } catch (e: Exception) {
            log.error(e) { "Failed to release microphone to WearHF" }
            _micState.value = MicState.Error
            // Callers passing false get only the Error state and the log entry, not the exception.
            if (rethrowOnError) throw e
        }
    }

    /**
     * Asks WearHF for the microphone; WearHF hands it over with its mic-released broadcast.
     */
    fun requestMicrophone() {
        try {
            context.sendBroadcast(Intent("com.dorritix.wearhf.intent.action.MIC_REQUESTED"))
            _micState.value = MicState.Requested
            log.info { "Mic request BROADCAST sent to WearHF" }
        } catch (e: Exception) {
            log.error(e) { "Failed to request microphone from WearHF" }
            _micState.value = MicState.Error
            throw e
        }
    }

    private val micReleaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ari releases with this same action, marked by its hide-text extra, so only
            // WearHF's broadcast hands the microphone over.
            if (intent?.action == "com.dorritix.wearhf.intent.action.MIC_RELEASED" && !intent.hasExtra("com.dorritix.wearhf.intent.extra.HIDE_TEXT")) {
                log.info { "RECEIVED BROADCAST from WearHF: Mic released" }
                hasMicrophone = true
                _micState.value = MicState.Released
            }
        }
    }

    /**
     * Registered on construction and never unregistered here, so the receiver lives as long as the
     * given context.
     */
    init {
        // Listen for broadcast from WearHF confirming it has released the microphone
        ContextCompat.registerReceiver(
            /* context = */ context,
            /* receiver = */ micReleaseReceiver,
            /* filter = */ IntentFilter(
                "com.dorritix.wearhf.intent.action.MIC_RELEASED"),
            // Exported, since WearHF is another app.
            /* flags = */ ContextCompat.RECEIVER_EXPORTED
        )
        log.info { "WearHFMicManager initialized - listening for WearHF confirmations" }
    }

    companion object {
        private val log = logging("WearHFMicManager")
    }
}
