/*
 * Implements many unrelated callback, provider, uploader, serializer and factory interfaces in one
 * class, with classId choosing the branch in the three methods that switch on it: construct,
 * serialize and toString. The remaining instance methods give fixed answers: granted consent, the
 * device clock for timestamps with zero offset, an unknown upload status, a rejecting validator
 * and empty callback bodies. lookupAndInterpolate is a standalone static helper with no link to
 * classId.
 */
package contacts.core.log;

import standin.androidx.core.view.ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl;
import standin.androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;

import com.sylera.ari.MainActivityKt$$ExternalSyntheticOutline0;
import com.datadog.android.api.context.DatadogContext;
import com.datadog.android.api.context.NetworkInfo;
import com.datadog.android.core.internal.data.upload.DataUploader;
import com.datadog.android.core.internal.data.upload.UploadStatus;
import com.datadog.android.core.internal.persistence.BatchId;
import com.datadog.android.core.internal.persistence.file.advanced.ConsentAwareFileOrchestrator;
import standin.com.datadog.android.core.internal.privacy.ConsentProvider;
import com.datadog.android.core.internal.time.TimeProvider;
import com.datadog.android.core.persistence.Serializer;
import com.datadog.android.privacy.TrackingConsent;
import com.datadog.android.rum.internal.domain.event.RumEventMeta;
import com.datadog.android.rum.metric.networksettled.InitialResourceIdentifier;
import com.datadog.android.rum.metric.networksettled.NetworkSettledResourceContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.ObjectConstructor;

import io.sentry.hints.SessionEnd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shared implementation of several callback, provider and serializer interfaces;
 * the behaviour of each method is selected by [classId].
 */
public final class EmptyLogger implements ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl,
        ProfileInstaller$DiagnosticsCallback, DataUploader, Serializer, ConsentProvider,
        TimeProvider, InitialResourceIdentifier, ObjectConstructor, SessionEnd {
    /**
     * Set once at construction and never changed; an id not matched by a switch takes its default
     * branch, so any id but 23 makes construct return a map.
     */
    public final int classId;

    public EmptyLogger(int classId) {
        this.classId = classId;
    }

    /**
     * Piecewise-linear lookup of |value| in the sorted [keys] table, mapped onto [values].
     * Below the first key it interpolates from zero; beyond the last key it extrapolates
     * with the last key/value ratio. The sign of [value] is kept.
     */
    public static final float lookupAndInterpolate(float value, float[] keys, float[] values) {
        float absValue = Math.abs(value);
        float sign = Math.signum(value);
        // Keys must be sorted ascending for binarySearch, and values must be at least as long as
        // keys; an empty keys array reaches keys[-1] and throws ArrayIndexOutOfBoundsException.
        int index = Arrays.binarySearch(keys, absValue);
        // Exact hit: with keys {1,2,4} and values {10,20,40}, an input of -2 returns -20.
        if (index >= 0) {
            return sign * values[index];
        }
        // A miss returns -(insertionPoint)-1, so incrementing and negating recovers the insertion
        // point as upper, the first key above absValue; for 3 the search gives -3, upper becomes 2
        // and lower 1.
        index++;
        int upper = -index;
        int lower = upper - 1;
        // Past the last key the result scales linearly through the origin and the last pair, using
        // the signed value; 5 gives 40/4*5 = 50, and a last key of 0 returns 0 instead of dividing
        // by zero.
        if (lower >= keys.length - 1) {
            float lastKey = keys[keys.length - 1];
            float lastValue = values[keys.length - 1];
            if (lastKey == 0.0F) {
                return 0.0F;
            }
            return lastValue / lastKey * value;
        }
        float upperValue;
        float upperKey;
        float lowerKey;
        float lowerValue;
        // Below the first key the segment starts at the point (0,0), so 0.5 gives 5 with the
        // sample table.
        if (lower == -1) {
            upperKey = keys[0];
            upperValue = values[0];
            lowerKey = 0.0F;
            lowerValue = 0.0F;
        } else {
            lowerKey = keys[lower];
            upperKey = keys[upper];
            lowerValue = values[lower];
            upperValue = values[upper];
        }
        // The fraction is clamped to 0..1 and forced to 0 for equal keys to avoid dividing by
        // zero; for 3, (3-2)/(4-2) = 0.5 gives 20+20*0.5 = 30, then the sign is applied.
        return ((upperValue - lowerValue) * Math.max(0.0F, Math.min(1.0F, lowerKey == upperKey ? 0.0F : (absValue - lowerKey) / (upperKey - lowerKey))) + lowerValue) * sign;
    }

    @Override
    public final Object construct() {
        // Each call returns a new empty collection, so callers never share one instance.
        switch (classId) {
            case 23:
                return new ArrayList();
            default:
                return new LinkedHashMap();
        }
    }

    @Override
    public final TrackingConsent getConsent() {
        // The same answer for every classId, and setConsent never changes it.
        return TrackingConsent.GRANTED;
    }

    @Override
    public final long getDeviceTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public final long getServerTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public final long getServerOffsetMillis() {
        // Server time is the device's own, so there is no offset.
        return 0L;
    }

    @Override
    public final long getServerOffsetNanos() {
        return 0L;
    }

    @Override
    public final void onDiagnosticReceived() {
    }

    @Override
    public final void onResultReceived(int code, Object data) {
    }

    @Override
    public final void onScrollLimit(int deviceId, int source, int axis, boolean isStart) {
    }

    @Override
    public final void onScrollProgress(int deviceId, int source, int axis, int deltaInPixels) {
    }

    /**
     * Listeners are not kept, since the consent reported never changes and there is nothing to
     * notify; unregistering is likewise a no-op.
     */
    @Override
    public final void registerCallback(ConsentAwareFileOrchestrator consentAwareFileOrchestrator) {
    }

    @Override
    public final String serialize(Object obj) {
        // Id 16 expects a NetworkInfo; every other id casts to RumEventMeta.View, so an object of
        // the wrong type throws ClassCastException.
        switch (classId) {
            case 16:
                NetworkInfo networkInfo = (NetworkInfo) obj;
                // A null argument fails here with NullPointerException before any JSON is built.
                networkInfo.getClass();
                JsonObject jsonObject = new JsonObject();
                // connectivity is always written, while each nullable field below is handled only
                // when present, so an absent string field leaves no key rather than a JSON null.
                jsonObject.add("connectivity", new JsonPrimitive(MainActivityKt$$ExternalSyntheticOutline0.getJsonValue(networkInfo.getConnectivity())));
                String carrierName = networkInfo.getCarrierName();
                if (carrierName != null) {
                    jsonObject.addProperty("carrier_name", carrierName);
                }
                Long carrierId = networkInfo.getCarrierId();
                if (carrierId != null) {
                    MainActivityKt$$ExternalSyntheticOutline0.m(carrierId, jsonObject, "carrier_id");
                }
                Long upKbps = networkInfo.getUpKbps();
                if (upKbps != null) {
                    MainActivityKt$$ExternalSyntheticOutline0.m(upKbps, jsonObject, "up_kbps");
                }
                Long downKbps = networkInfo.getDownKbps();
                if (downKbps != null) {
                    MainActivityKt$$ExternalSyntheticOutline0.m(downKbps, jsonObject, "down_kbps");
                }
                Long strength = networkInfo.getStrength();
                if (strength != null) {
                    MainActivityKt$$ExternalSyntheticOutline0.m(strength, jsonObject, "strength");
                }
                String cellularTechnology = networkInfo.getCellularTechnology();
                if (cellularTechnology != null) {
                    jsonObject.addProperty("cellular_technology", cellularTechnology);
                }
                String json = jsonObject.getAsJsonObject().toString();
                json.getClass();
                return json;
            default:
                RumEventMeta.View view = (RumEventMeta.View) obj;
                view.getClass();
                JsonObject viewObject = new JsonObject();
                // A view always becomes a three-key object: type fixed to view, then viewId and
                // documentVersion.
                viewObject.addProperty("type", "view");
                viewObject.addProperty("viewId", view.getViewId());
                viewObject.addProperty("documentVersion", Long.valueOf(view.getDocumentVersion()));
                String viewJson = viewObject.toString();
                viewJson.getClass();
                return viewJson;
        }
    }

    @Override
    public final void setConsent() {
    }

    @Override
    public final String toString() {
        // Id 22 yields a fixed description; other ids fall back to Object's class name and hash
        // form.
        switch (classId) {
            case 22:
                return "FixedLogLevel(isLogging=true)";
            default:
                return super.toString();
        }
    }

    @Override
    public final void unregisterAllCallbacks() {
    }

    @Override
    public final void unregisterCallback(ConsentAwareFileOrchestrator consentAwareFileOrchestrator) {
    }

    @Override
    public final UploadStatus upload(DatadogContext datadogContext, List list, byte[] batchMeta, BatchId batchId) {
        // Null context or list throws NullPointerException; batchMeta and batchId are not read,
        // and the list is not sent anywhere.
        datadogContext.getClass();
        list.getClass();
        return UploadStatus.UnknownStatus.INSTANCE;
    }

    @Override
    public final boolean validate(NetworkSettledResourceContext networkSettledResourceContext) {
        return false;
    }
}
