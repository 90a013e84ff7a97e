package com.sylera.ari;

import com.datadog.android.api.context.NetworkInfo;
import com.google.gson.JsonObject;

/**
 * Stand-in for an R8 outline class that the shrinker filed under MainActivityKt: JSON steps shared
 * by Datadog serializers merged into the first commit. No library publishes it.
 */
public final class MainActivityKt$$ExternalSyntheticOutline0 {
    private MainActivityKt$$ExternalSyntheticOutline0() {
    }

    /** The connectivity's value in Datadog's JSON. */
    public static String getJsonValue(NetworkInfo.Connectivity connectivity) {
        return connectivity.toJson$dd_sdk_android_core_release().getAsString();
    }

    /** `json.addProperty(name, value)`. */
    public static void m(Long value, JsonObject json, String name) {
        json.addProperty(name, value);
    }
}
