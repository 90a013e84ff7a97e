/*
 * The four states a screen animation can be in; carries no data.
 */
package com.sylera.ari.ui.screen;

public enum AnimationState {
    Loading,
    StaticMicrophone,
    MicrophoneListening,
    WaitingForUserWithTimeout
}
