package standin.androidx.compose.foundation.gestures;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class UpdatableAnimationState {
}
