/*
 * Keeps, per package, the tool names pushed for that package and its install time in shared
 * preferences, and mirrors them in a state flow. The constructor scans the stored keys once and
 * seeds the flow with a map from package name to PushedAvailability. forget removes both
 * preference entries for a package and drops it from the flow. Observers read pushes, the
 * read-only view of _pushes.
 */
package com.sylera.ari.apptools.availability;

import android.content.SharedPreferences;

import standin.com.russhwolf.settings.SharedPreferencesSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AppToolAvailability {
    /**
     * Current map of package name to availability; it is replaced through compare-and-set, never
     * mutated in place.
     */
    public final MutableStateFlow<Map<String, PushedAvailability>> _pushes;
    public final StateFlow<Map<String, PushedAvailability>> pushes;
    public final SharedPreferencesSettings store;

    public AppToolAvailability(SharedPreferencesSettings sharedPreferencesSettings) {
        this.store = sharedPreferencesSettings;
        SharedPreferences delegate = sharedPreferencesSettings.getDelegate();
        delegate.getClass();
        // Snapshot of every stored entry, taken once, so pushes stored after construction reach
        // the flow only through other code.
        Map<String, ?> all = delegate.getAll();
        all.getClass();
        Iterable<String> iterableKeySet = all.keySet();
        Collection<String> toolKeys = new ArrayList<>();
        Iterator it = iterableKeySet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Prefix match is case-sensitive, so "Tools:x" is not picked up.
            if (StringsKt.startsWith(key, "tools:", false)) {
                toolKeys.add(key);
            }
        }

        ArrayList packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(toolKeys, 10));
        Iterator it2 = toolKeys.iterator();
        while (it2.hasNext()) {
            String key2 = (String) it2.next();
            key2.getClass();

            // For example, "tools:pkg.a" yields "pkg.a".
            packageNames.add(StringsKt.removePrefix(key2, "tools:"));
        }
        ArrayList pairs = new ArrayList();
        Iterator it3 = packageNames.iterator();
        while (it3.hasNext()) {
            String packageName = (String) it3.next();
            String toolsKey = "tools:" + packageName;
            SharedPreferences delegate2 = sharedPreferencesSettings.getDelegate();
            delegate2.getClass();
            PushedAvailability pushedAvailability = null;
            Set<String> stringSet = delegate2.getStringSet(toolsKey, null);
            if (stringSet != null) {
                // Copies into a Kotlin set, so the map does not hold the instance returned by
                // preferences.
                Set setOf = CollectionsKt.toSet(stringSet);
                SharedPreferences delegate3 = sharedPreferencesSettings.getDelegate();
                delegate3.getClass();
                // An absent "installedAt:" entry reads as 0.
                pushedAvailability = new PushedAvailability(setOf, delegate3.getLong("installedAt:" + packageName, 0L));
            }

            // A package whose tools entry is missing is left out of the map, not mapped to an
            // empty set.
            Pair pair = pushedAvailability == null ? null : new Pair(packageName, pushedAvailability);
            if (pair != null) {
                pairs.add(pair);
            }
        }

        // Keys cannot collide, because each came from a distinct preference key.
        MutableStateFlow pushesFlow = StateFlowKt.MutableStateFlow(MapsKt.toMap(pairs));
        this._pushes = pushesFlow;
        this.pushes = FlowKt.asStateFlow(pushesFlow);
    }

    public final void forget(String packageName) {
        packageName.getClass();
        SharedPreferences delegate = this.store.getDelegate();
        delegate.getClass();
        SharedPreferences.Editor editor = delegate.edit();
        editor.remove("tools:" + packageName);
        editor.remove("installedAt:" + packageName);
        // apply writes to disk asynchronously, so the flow may change before the file does.
        editor.apply();
        MutableStateFlow stateFlowImpl = this._pushes;
        // Retries if another thread swapped the map between read and write, so a concurrent update
        // is not lost; removing an absent package leaves an equal map and still succeeds.
        while (true) {
            Object value = stateFlowImpl.getValue();
            Map map = (Map) value;
            map.getClass();
            if (stateFlowImpl.compareAndSet(value, MapsKt.minus(map, packageName))) {
                return;
            }
        }
    }
}
