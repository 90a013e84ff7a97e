/*
 * Builds a MediaPlayer for an offline message by calling buildMediaPlayer with the application
 * context on the Default dispatcher.
 */
package com.sylera.ari.audio

import android.content.Context
import android.media.MediaPlayer

import com.dorritix.coroutines.AppDispatchers

import kotlinx.coroutines.withContext

class OfflineMediaPlayerFactory(
    private val applicationContext: Context,
    private val dispatchers: AppDispatchers,
) {
    suspend fun createMediaPlayer(message: OfflineMediaMessage): MediaPlayer {
        // The caller suspends here and resumes on its own context once the player is returned.
        return withContext(dispatchers.Default) { buildMediaPlayer(applicationContext, message) }
    }
}
