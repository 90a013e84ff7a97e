package standin.androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;

/**
 * Stand-in for foundation's lazy saveable state holder, whose restart lambda R8 merged into a
 * first-commit class; foundation itself restarts it.
 */
public final class LazySaveableStateHolder {
    /**
     * Throws, unlike foundation's, which composes content.
     */
    public void SaveableStateProvider(Object key, Object content, Composer composer, int changed) {
        throw new UnsupportedOperationException("Saveable state providers are restarted by foundation itself");
    }
}
