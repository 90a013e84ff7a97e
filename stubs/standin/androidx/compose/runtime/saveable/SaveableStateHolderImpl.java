package standin.androidx.compose.runtime.saveable;

import androidx.collection.MutableScatterMap;

import java.util.HashMap;
import java.util.Map;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class SaveableStateHolderImpl {
    public final MutableScatterMap<Object, Object> registries = new MutableScatterMap<>();
    public final Map<Object, Object> savedStates = new HashMap<>();

    /** The restart of a saveable state provider, which the runtime restarts itself. */
    public void SaveableStateProvider(Object key, Object content, androidx.compose.runtime.Composer composer, int changed) {
        throw new UnsupportedOperationException("Saveable state providers are restarted by the runtime itself");
    }
}
