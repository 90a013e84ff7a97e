package standin.com.datadog.android.core.internal.privacy;

import com.datadog.android.core.internal.persistence.file.advanced.ConsentAwareFileOrchestrator;
import com.datadog.android.privacy.TrackingConsent;

/**
 * Stand-in for Datadog's ConsentProvider in the form an R8-merged class of the first commit
 * implements it: R8 narrowed the callbacks to the one orchestrator type and dropped setConsent's
 * unread argument.
 */
public interface ConsentProvider {
    TrackingConsent getConsent();

    void setConsent();

    void registerCallback(ConsentAwareFileOrchestrator callback);

    void unregisterCallback(ConsentAwareFileOrchestrator callback);

    void unregisterAllCallbacks();
}
