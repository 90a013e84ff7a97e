package com.sylera.ari.audio

import android.content.Context
import android.media.MediaPlayer

/** A player of the recorded prompt of [message], prepared to start. */
internal fun buildMediaPlayer(context: Context, message: OfflineMediaMessage): MediaPlayer =
    MediaPlayer.create(context, message.recording) ?: error("The prompt $message cannot be played")
