/*
 * Provides a lifecycle, a view-model store, a saved-state registry and a back dispatcher on one
 * object, for hosting lifecycle-aware content outside an Activity or Fragment. The constructor
 * creates each part and restores saved state while the lifecycle is still INITIALIZED. After that,
 * the lifecycle moves only when a caller passes events to handleLifecycleEvent. The getters expose
 * the same instances each time.
 */
package com.sylera.ari.accessibility;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class OverlayLifecycleOwner implements LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner, OnBackPressedDispatcherOwner {
    public final OnBackPressedDispatcher backDispatcher;
    public final LifecycleRegistry lifecycleRegistry;
    public final SavedStateRegistryController savedStateController;
    public final ViewModelStore store;

    public OverlayLifecycleOwner() {
        // The registry enforces main-thread access for lifecycle changes, so events must be
        // delivered from the main thread.
        LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
        this.lifecycleRegistry = lifecycleRegistry;
        this.store = new ViewModelStore();
        SavedStateRegistryController savedStateRegistryControllerCreate = SavedStateRegistryController.create(this);
        this.savedStateController = savedStateRegistryControllerCreate;
        // With no fallback runnable, a back press that no enabled callback handles does nothing.
        this.backDispatcher = new OnBackPressedDispatcher(null);
        // A null bundle means there is no prior state; the library requires this call before the
        // lifecycle leaves INITIALIZED, so it has to stay in the constructor.
        savedStateRegistryControllerCreate.performRestore(null);
    }

    @Override
    // androidx.lifecycle.LifecycleOwner
    public final Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }
    
    @Override
    // androidx.lifecycle.ViewModelStoreOwner
    public final ViewModelStore getViewModelStore() {
        return this.store;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.getSavedStateRegistry();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.backDispatcher;
    }

    public final void handleLifecycleEvent(Lifecycle.Event event) {
        // Throws NullPointerException on a null event before the registry sees it.
        event.getClass();
        this.lifecycleRegistry.handleLifecycleEvent(event);
    }
}
