package standin.androidx.compose.foundation.lazy.layout;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

/** Stand-in for foundation's saveable state holder provider, internal in the library. */
public final class LazyLayoutKt {
    private LazyLayoutKt() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void LazySaveableStateHolderProvider(Function3 content, Composer composer, int changed) {
        // Throws here, unlike foundation, which composes the item.
        androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt.LazySaveableStateHolderProvider(content, composer, changed);
    }

    /** The restart of a lazy list item, which only foundation's own lazy list composes. */
    public static void SkippableItem_JVlU9Rs(Object itemProvider, Object key, int index, Object content, Composer composer, int changed) {
        throw new UnsupportedOperationException("Lazy list items are restarted by foundation itself");
    }
}
