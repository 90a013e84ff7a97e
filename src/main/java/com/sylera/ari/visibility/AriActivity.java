package com.sylera.ari.visibility;

/**
 * Marker interface; hide() only finishes a started activity that implements it.
 */
public interface AriActivity {
    /** Finishes the activity once its session's data is deleted. */
    void postFinish();
}
