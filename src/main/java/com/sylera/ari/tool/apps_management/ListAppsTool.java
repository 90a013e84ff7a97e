/*
 * Builds a list of app entries, each formatted as "label (packageName=pkg)", for a tool that takes
 * no arguments. It tries three sources in order. run first collects packages from up to 100
 * running tasks, then, only if that found nothing, from running app processes. Ari's own package
 * is skipped in both. If both sources are empty it lists launcher activities, sorted, plus the
 * first activity that handles the language selector action, with mapToAppInfo doing the
 * formatting.
 */
package com.sylera.ari.tool.apps_management;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sylera.ari.tool.Tool;
import com.dorritix.networking.JsonKt;

import kotlin.coroutines.Continuation;

import standin.com.diamondedge.logging.KmLog;
import standin.com.diamondedge.logging.KmLogKt;
import standin.com.diamondedge.logging.KmLogging;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.UnitSerializer;

public final class ListAppsTool implements Tool {

    /**
     * Shared logger; the debug and warning calls below are gated by KmLogging flags, so messages
     * are only built when that level is enabled.
     */
    public static final KmLog log = KmLogKt.logging(null);

    public final Context appContext;
    public final UnitSerializer deserializationStrategy;
    public final KSerializer serializationStrategy;

    public ListAppsTool(Context appContext) {
        this.appContext = appContext;
        // Reading baseJson forces JsonKt to initialize before the serializers are assigned.
        JsonKt.baseJson.getClass();
        this.deserializationStrategy = UnitSerializer.INSTANCE;
        this.serializationStrategy = ListAppsToolResponse.Companion.serializer();
    }

    @Override
    public KSerializer getSerializationStrategy() {
        return serializationStrategy;
    }

    @Override
    public DeserializationStrategy getDeserializationStrategy() {
        return deserializationStrategy;
    }

    /**
     * Turns each ResolveInfo into "label (packageName=pkg)" in input order. An app with several
     * matching activities therefore yields several entries.
     */
    public static ArrayList<String> mapToAppInfo(List<ResolveInfo> activities, PackageManager packageManager) {
        // A List always reports its size, so the capacity here equals activities.size(); it is
        // only a capacity hint.
        ArrayList<String> appInfos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activities, 10));
        for (ResolveInfo resolveInfo : activities) {
            CharSequence loadLabel = resolveInfo.loadLabel(packageManager);
            String packageName = resolveInfo.activityInfo.packageName;
            appInfos.add(loadLabel.toString() + " (packageName=" + packageName + ")");
        }
        return appInfos;
    }

    @Override
    public String getName() {
        return "list_installed_apps";
    }

    @Override
    public Object run(Object parameters, Continuation handleFunctionCallContinuation) {
        PackageManager packageManager = this.appContext.getPackageManager();

        Object service = this.appContext.getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) service;
        // The LinkedHashSet drops duplicate entries, such as two tasks of the same app, while
        // keeping first-seen order.
        LinkedHashSet<String> appEntries = new LinkedHashSet<>();
        try {
            // Up to 100 tasks. Any Throwable from this call or the loop, including
            // SecurityException, is logged as a warning, and entries added before it are kept.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : runningTasks) {
                String packageName = null;
                ComponentName top = task.topActivity;
                if (top != null) {
                    packageName = top.getPackageName();
                }
                // Falls back to baseActivity when topActivity is missing or has no package; tasks
                // with neither are skipped.
                if (packageName == null) {
                    ComponentName base = task.baseActivity;
                    if (base != null) {
                        packageName = base.getPackageName();
                    }
                }
                // Ari's own task is skipped: current Android lists only the caller's tasks, and the
                // fallbacks run when no other app is found.
                if (packageName == null || packageName.equals(this.appContext.getPackageName())) {
                    continue;
                }
                // Defaults to the package name so that a failed label lookup still yields an
                // entry, e.g. "com.example.app (packageName=com.example.app)".
                String appName = packageName;
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                    appName = applicationLabel.toString();
                } catch (Exception ignored) {
                }
                appEntries.add(appName + " (packageName=" + packageName + ")");
            }
        } catch (Throwable e) {
            if (KmLogging.isLoggingWarning) {
                KmLog.warnApi(log.tagName, "getRunningTasks not available: " + e.getMessage(), null);
            }
        }
        // Second source, used only when the task query produced no entries.
        if (appEntries.isEmpty()) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
            try {
                runningProcesses = activityManager.getRunningAppProcesses();
            } catch (Throwable ignored) {
            }
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo process : (Iterable<ActivityManager.RunningAppProcessInfo>) runningProcesses) {
                    // processName is used as the package name. A process named like "pkg:remote"
                    // fails the lookup, so its raw name is kept as the label.
                    String packageName = process.processName;
                    if (packageName.equals(this.appContext.getPackageName())) {
                        continue;
                    }
                    String appName = packageName;
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                        CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                        appName = applicationLabel.toString();
                    } catch (Exception ignored) {
                    }
                    appEntries.add(appName + " (packageName=" + packageName + ")");
                }
            }
        }
        // Copies the set to a list in insertion order; a non-empty result is returned without
        // consulting the launcher.
        List<String> openApps = CollectionsKt.toList(appEntries);
        if (!openApps.isEmpty()) {
            if (KmLogging.isLoggingDebug) {
                KmLog.debugApi(log.tagName, "Returning " + openApps.size() + " open/recent apps");
            }
            return new ListAppsToolResponse(openApps);
        }
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        // MATCH_ALL widens the query beyond default-category matches. Entries are sorted by their
        // full string, so the label sets the order and the comparison is case-sensitive.
        List<ResolveInfo> resolveActivity = packageManager.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);
        List<String> listOfApps = CollectionsKt.sorted(ListAppsTool.mapToAppInfo(resolveActivity, packageManager));
        Intent languageIntent = new Intent("com.dorritix.languageselector.SELECT_LANGUAGE");
        List<ResolveInfo> languageSelectorActivities = packageManager.queryIntentActivities(languageIntent, PackageManager.MATCH_ALL);
        // Appends the first language selector entry. firstOrNull yields null when no activity
        // handles the action, and the loop below drops that null.
        List<String> listOfInstalledActivities = CollectionsKt.plus(listOfApps, CollectionsKt.firstOrNull(mapToAppInfo(languageSelectorActivities, packageManager)));
        ArrayList<String> launchableApps = new ArrayList<>();
        for (String entry : listOfInstalledActivities) {
            if (entry != null) {
                launchableApps.add(entry);
            }
        }
        if (KmLogging.isLoggingDebug) {
            KmLog.debugApi(log.tagName, "Returning " + launchableApps.size() + " launchable apps");
        }
        // Launcher entries are returned even when the list is empty.
        return new ListAppsToolResponse(launchableApps);
    }
}
