/*
 * Ties each offline condition to a raw audio resource, stored as its R.raw id.
 */
package com.sylera.ari.audio;

import com.sylera.ari.R;

public enum OfflineMediaMessage {
    WiFiConnection(R.raw.no_wifi),
    ServerError(R.raw.no_server),
    DeviceNotSetUp(R.raw.device_not_set_up);

    /**
     * Raw resource id of the recording for this condition.
     */
    public final int recording;

    OfflineMediaMessage(int recording) {
        this.recording = recording;
    }
}
