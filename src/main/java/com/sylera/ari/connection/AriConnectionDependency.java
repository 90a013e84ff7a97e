/*
 * Names the steps of the connection pipeline, with one constant per dependency.
 */
package com.sylera.ari.connection;

/** Dependencies of the connection pipeline. */
public enum AriConnectionDependency {
    RequestMicrophone,
    StartBufferingAudio,
    GetConnectionParams,
    AttachTools,
    ConnectOblarioClient,
    InjectPlayback,
    ReleaseMicrophone,
}
