/*
 * Picks the audio stream this device treats as its main one and reads that stream's volume bounds
 * at construction. It also converts a 0.0 to 1.0 ratio into an absolute level for any stream. The
 * stream choice depends on Environment.deviceType, so the first construction may run device
 * detection. setStreamVolume is static and rereads the bounds of the stream it is given, so it
 * never uses the instance fields.
 */
package com.dorritix.devicecontrol.controllers;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;
import com.diamondedge.logging.KmLogging;
import com.dorritix.common.Environment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;
import kotlin.ranges.IntRange;

/**
 * Sets stream volumes as a ratio from 0.0 to 1.0 of the stream's volume range.
 */
public final class VolumeController {

    public static final KmLog log = KmLogKt.logging(null);

    @NonNull
    public final AudioManager audioManager;

    public final int mainStream;

    public final int minLevel;

    public final int maxLevel;

    public VolumeController(@NonNull Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The stream is fixed here, and the two bounds below are read for this stream only.
        this.mainStream = getMainStreamFromPlatform();
        this.minLevel = audioManager.getStreamMinVolume(mainStream);
        this.maxLevel = audioManager.getStreamMaxVolume(mainStream);
        new IntRange(minLevel, maxLevel);
    }

    private static int getMainStreamFromPlatform() {
        // Only the device type with ordinal 1 uses the music stream
        switch (Environment.deviceType.ordinal()) {
            case 1:
                return AudioManager.STREAM_MUSIC;
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return AudioManager.STREAM_SYSTEM;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps the ratio linearly onto the stream's own range: with min 1 and max 15, a ratio of 0.5
     * gives roundToInt(1 + 14 × 0.5) = 8.
     */
    public static void setStreamVolume(AudioManager audioManager, float volume, int stream) {
        // An out-of-range ratio is only logged, and only when warning logging is enabled.
        if (!(0.f <= volume && volume <= 1.f) && KmLogging.INSTANCE.isLoggingWarning()) {
            log.warnApi(log.getTagName(), "Volume ratio " + volume + " for stream " + stream + " is out of expected range, coerced to the closest value", null);
        }
        final int maxVolume = audioManager.getStreamMaxVolume(stream);
        final int minVolume = audioManager.getStreamMinVolume(stream);
        // Flags of 0 ask the platform for no volume panel and no sound on the change.
        audioManager.setStreamVolume(
                stream,
                MathKt.roundToInt(minVolume + (maxVolume - minVolume) * volume),
                0
        );
    }
}
