package com.sylera.ari.ui.screen;

import standin.androidx.compose.foundation.lazy.LazyListItemProviderImpl;
import standin.androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import standin.androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.runtime.Composer;
import standin.androidx.compose.runtime.Updater;
import standin.androidx.compose.runtime.internal.ComposableLambdaImpl;
import standin.androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.ui.Modifier;

import com.sylera.ari.ChatState;
import com.sylera.ari.ConnectionState;
import com.sylera.ari.ui.model.layout.LayoutUiModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A shared Function2 body used as a restart block or content lambda for several composables; id
 * selects which, and the three Object fields are cast to the types that case expects.
 */
public final class LayoutRendererLambda implements Function2<Composer, Integer, Unit> {
    private final Object first;
    private final Object second;
    private final Object third;
    private final int changed;

    /**
     * Used for lazy-list items only: it always sets id 1, and here changed holds the item index
     * rather than change flags. The last argument is ignored.
     */
    public LayoutRendererLambda(LazyListItemProviderImpl itemProvider, Object captured1, int index, Object captured2, int ignored) {
        this.id = 1;
        this.first = itemProvider;
        this.second = captured1;
        this.changed = index;
        this.third = captured2;
    }

    /**
     * General form: changed is the caller's $changed and id is the case id, so argument order
     * matters when adding call sites.
     */
    public LayoutRendererLambda(Object first, Object second, Object third, int changed, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
    }

    // Selects which restart call this lambda replays.
    private final int id;

    @Override
    public final Unit invoke(Composer composer, Integer force) {
        switch (this.id) {
            case 0:
                LayoutRenderer layoutRenderer = (LayoutRenderer) this.first;
                LayoutUiModel layoutUiModel = (LayoutUiModel) this.second;
                Modifier modifier2 = (Modifier) this.third;
                // Bit 1 forces the replayed call to execute, and updateChangedFlags turns the
                // stored bits into ones that can be trusted at restart.
                int iUpdateChangedFlags = Updater.updateChangedFlags(this.changed | 1);
                layoutRenderer.Render(layoutUiModel, modifier2, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                LazyListItemProviderImpl itemProvider = (LazyListItemProviderImpl) this.first;
                // The index goes through as an ordinary argument; the flags are just the force bit
                // because nothing about the parameters is known.
                LazyLayoutKt.SkippableItem_JVlU9Rs(itemProvider, this.second, this.changed, this.third, composer, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 2:
                LazySaveableStateHolder lazySaveableStateHolder = (LazySaveableStateHolder) this.first;
                ComposableLambdaImpl composableLambdaImpl = (ComposableLambdaImpl) this.third;
                lazySaveableStateHolder.SaveableStateProvider(this.second, composableLambdaImpl, composer, Updater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 3:
                ComposableLambdaImpl this_apply = (ComposableLambdaImpl) this.first;
                // Unlike the other cases, the force bit is OR-ed in after updateChangedFlags
                // rather than before; the end result still has bit 0 set.
                this_apply.invoke(this.second, this.third, composer, Updater.updateChangedFlags(this.changed) | 1);
                return Unit.INSTANCE;
            case 4:
                SaveableStateHolderImpl saveableStateHolderImpl = (SaveableStateHolderImpl) this.first;
                ComposableLambdaImpl composableLambdaImpl2 = (ComposableLambdaImpl) this.third;
                saveableStateHolderImpl.SaveableStateProvider(this.second, composableLambdaImpl2, composer, Updater.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Any id not listed, including 5 and up, restarts Indicator, so new cases must be
            // given an explicit id below the default.
            default:
                ConnectionState connectionState = (ConnectionState) this.first;
                ChatState chatState2 = (ChatState) this.second;
                Modifier modifier3 = (Modifier) this.third;
                DialogWithAriScreenKt.Indicator(connectionState, chatState2, modifier3, composer, Updater.updateChangedFlags(this.changed | 1), 0);
                return Unit.INSTANCE;
        }
    }
}
