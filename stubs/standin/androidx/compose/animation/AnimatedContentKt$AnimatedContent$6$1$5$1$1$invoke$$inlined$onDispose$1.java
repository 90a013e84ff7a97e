package standin.androidx.compose.animation;

import standin.androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import standin.androidx.compose.runtime.saveable.SaveableStateRegistryWrapper;

/** Stand-in reached only by R8-merged branches of SharedCaptureLambda that the app never runs; see standin/README.md. */
public final class AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1 {
    public final SaveableStateHolderImpl holder;
    public final Object key;
    public final SaveableStateRegistryWrapper registry;

    public AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1(SaveableStateHolderImpl holder, Object key, SaveableStateRegistryWrapper registry, int kind) {
        this.holder = holder;
        this.key = key;
        this.registry = registry;
    }

    /** Unregisters the registry again. */
    public void dispose() {
        // Unlike Compose's onDispose, this removes the registry without first saving its state.
        holder.registries.remove(key);
    }
}
