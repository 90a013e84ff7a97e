package standin.androidx.compose.runtime.saveable;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class SaveableStateRegistryWrapper {
}
