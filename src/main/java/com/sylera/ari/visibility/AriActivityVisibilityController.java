/*
 * Closes Ari when it runs as a separate activity: a back press or a hide call finishes the started
 * activity found through the shared holder. The disconnect delay strategy lives in the delegate,
 * so getDisconnectDelayStrategy reports whatever hide last stored there, or the delegate's
 * default.
 */
package com.sylera.ari.visibility;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.sylera.ari.MainActivity;
import com.sylera.ari.StartedActivityHolder;
import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;
import com.sylera.ari.presentation.disconnect_strategy.NoDelayStrategy;
import standin.com.diamondedge.logging.KmLog;
import standin.com.diamondedge.logging.KmLogKt;
import standin.com.diamondedge.logging.KmLogging;

import java.lang.ref.Reference;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class AriActivityVisibilityController extends OnBackPressedCallback implements
        AriVisibilityController,
        DisconnectDelayStrategyProvider {
    public static final KmLog log = KmLogKt.logging("AriActivityVisibilityController");

    public final StartedActivityHolder activityHolder;
    public final DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate;

    public AriActivityVisibilityController(StartedActivityHolder activityHolder,
                                           DisconnectDelayStrategyProviderDelegate delayStrategyProviderDelegate) {
        // Passing true enables the callback from the start, so once it is registered each back
        // press goes to handleOnBackPressed instead of the default back handling.
        super(true);
        this.activityHolder = activityHolder;
        this.delayStrategyProviderDelegate = delayStrategyProviderDelegate;
    }

    @Override
    public final KClass getDisconnectDelayStrategy() {
        return delayStrategyProviderDelegate.disconnectDelayStrategy;
    }

    @Override
    public final void handleOnBackPressed() {
        // A back press always resets the strategy to NoDelayStrategy before finishing.
        hide(true);
    }

    @Override
    public final void hide(boolean resetStrategy) {
        if (resetStrategy) {
            // The reset is written before the activity lookup, so it sticks even when no activity
            // is found and the method returns early.
            delayStrategyProviderDelegate.disconnectDelayStrategy =
                    Reflection.getOrCreateKotlinClass(
                            NoDelayStrategy.class
                    );
        }

        Reference activityRef = activityHolder.activityRef;
        // The reference may be null or cleared, and the activity may be of another type; each of
        // these cases ends in the logged error below.
        Activity startedActivity = activityRef != null ? (Activity) activityRef.get() : null;
        AriActivity ariActivity = startedActivity instanceof AriActivity ? (AriActivity) startedActivity : null;
        if (ariActivity == null) {
            if (KmLogging.isLoggingError) {
                KmLog.errorApi(log.tagName, "Cannot close Ari in activity mode - no started AriActivity available",
                        null);
            }
            return;
        }
        MainActivity activity = (MainActivity) ariActivity;
        activity.postFinish();
    }
}
