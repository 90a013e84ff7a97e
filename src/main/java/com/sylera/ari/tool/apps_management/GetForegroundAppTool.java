/*
 * Reports which app package is on top of the most recent task and what its display label is. It
 * runs as a tool that takes no input and returns a GetForegroundAppResult. run ignores its
 * argument and continuation and calls getForegroundApp, which asks ActivityManager for one running
 * task and resolves the label through PackageManager. If only the label lookup fails, the result
 * still carries the package with a null label. Failures while getting the services or the task
 * list are logged and give null instead.
 */
package com.sylera.ari.tool.apps_management;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.view.DifferentialMotionFlingController$$ExternalSyntheticLambda0;

import com.sylera.ari.tool.Tool;
import com.dorritix.networking.JsonKt;

import kotlin.coroutines.Continuation;

import standin.com.diamondedge.logging.KmLog;
import standin.com.diamondedge.logging.KmLogKt;
import standin.com.diamondedge.logging.KmLogging;

import java.util.List;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.UnitSerializer;

import okio.Path$$ExternalSyntheticBUOutline0;

/** Tool to get the app that is currently in the foreground. */
public final class GetForegroundAppTool implements Tool {

    /**
     * Shared by all instances; every log call below is gated by the matching KmLogging level flag,
     * so a message string is only built when that level is on.
     */
    public static final KmLog log = KmLogKt.logging(null);

    /**
     * Used for both the ActivityManager and PackageManager lookups on every call; nothing is
     * cached between calls.
     */
    public final Context appContext;
    public final UnitSerializer deserializationStrategy;
    public final KSerializer serializationStrategy;

    public GetForegroundAppTool(Context appContext) {
        this.appContext = appContext;
        // Reading baseJson forces JsonKt to initialize, and throws NullPointerException here if it
        // is null, before the serializers are assigned.
        JsonKt.baseJson.getClass();
        // Unit input: the tool is called with no arguments.
        this.deserializationStrategy = UnitSerializer.INSTANCE;
        // Output is encoded with the GetForegroundAppResult serializer, which matches what
        // getForegroundApp returns on success.
        this.serializationStrategy = GetForegroundAppResult.Companion.serializer();
    }

    @Override
    public KSerializer getSerializationStrategy() {
        return serializationStrategy;
    }

    @Override
    public DeserializationStrategy getDeserializationStrategy() {
        return deserializationStrategy;
    }

    @Override
    public String getName() {
        return "get_foreground_app";
    }

    @Override
    public Object run(Object unit, Continuation handleFunctionCallContinuation) {
        // Completes without suspending: the continuation is never used, and the result or null is
        // returned directly.
        return getForegroundApp();
    }

    /**
     * Exceptions are caught at three nesting levels, and every catch ends in a return. Failures in
     * getSystemService, the cast or getPackageManager reach only the outermost catches, and
     * task-query failures reach the middle ones.
     */
    public Object getForegroundApp() {
        try {
            // A wrong service type throws ClassCastException at the cast and ends in the outermost
            // catch. A null service instead fails at getRunningTasks and ends in the middle catch.
            // Both paths return null.
            Object systemService = this.appContext.getSystemService("activity");
            ActivityManager activityManager = (ActivityManager) systemService;
            PackageManager packageManager = this.appContext.getPackageManager();
            try {
                // Asks for at most one task, the most recent; on current Android the list may hold
                // only the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                // With an empty list the method returns package "unknown" with a null label rather
                // than null, so the caller still gets a result.
                if (runningTasks.isEmpty()) {
                    if (KmLogging.isLoggingWarning) {
                        KmLog.warnApi(log.tagName, "No running tasks found", null);
                    }
                    return new GetForegroundAppResult("unknown", null);
                }
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                // topActivity may be null; in that case the block below is skipped and the lookup
                // runs on defaultPackage instead.
                ComponentName componentName = runningTaskInfo.topActivity;
                // Placeholder package, used both when getPackageName yields null and when
                // topActivity is null.
                String defaultPackage = "unknown";
                if (componentName != null) {
                    String packageName = componentName.getPackageName();
                    if (packageName == null) {
                        packageName = "unknown";
                    }
                    // For a top activity com.example.mail/.Inbox, foregroundPackage is
                    // com.example.mail and the result pairs it with that app's label.
                    String foregroundPackage = packageName;
                    try {
                        // Throws PackageManager.NameNotFoundException when the package cannot be
                        // found. The catch below handles it and still returns the package with a
                        // null label.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(foregroundPackage, 0);
                        String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                        try {
                            if (KmLogging.isLoggingInfo) {
                                KmLog.infoApi(log.tagName, "Foreground app: " + foregroundPackage + " (" + appName + ")");
                            }
                            return new GetForegroundAppResult(foregroundPackage, appName);
                        } catch (SecurityException e) {
                            if (KmLogging.isLoggingError) {
                                KmLog.errorApi(log.tagName, "Permission denied when trying to get foreground app", e);
                            }
                            Path$$ExternalSyntheticBUOutline0.m$3("Cannot get foreground app: Permission denied");
                            return null;
                        } catch (Exception e) {
                            if (KmLogging.isLoggingError) {
                                KmLog.errorApi(log.tagName, "Failed to get foreground app", e);
                            }
                            DifferentialMotionFlingController$$ExternalSyntheticLambda0.m(e.getMessage(), "Failed to get foreground app: ");
                            return null;
                        }
                    } catch (Exception e) {
                        if (KmLogging.isLoggingWarning) {
                            KmLog.warnApi(log.tagName, "Could not get app name for package '" + foregroundPackage + "'", e);
                        }
                        if (KmLogging.isLoggingInfo) {
                            KmLog.infoApi(log.tagName, "Foreground app: " + foregroundPackage + " (null)");
                        }
                        return new GetForegroundAppResult(foregroundPackage, null);
                    }
                }
                // Reached only when topActivity was null, so the lookup uses the "unknown"
                // placeholder; if it fails, the catch below returns ("unknown", null).
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(defaultPackage, 0);
                    String appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    try {
                        if (KmLogging.isLoggingInfo) {
                            KmLog.infoApi(log.tagName, "Foreground app: " + defaultPackage + " (" + appName + ")");
                        }
                        return new GetForegroundAppResult(defaultPackage, appName);
                    } catch (SecurityException e) {
                        if (KmLogging.isLoggingError) {
                            KmLog.errorApi(log.tagName, "Permission denied when trying to get foreground app", e);
                        }
                        Path$$ExternalSyntheticBUOutline0.m$3("Cannot get foreground app: Permission denied");
                        return null;
                    } catch (Exception e) {
                        if (KmLogging.isLoggingError) {
                            KmLog.errorApi(log.tagName, "Failed to get foreground app", e);
                        }
                        DifferentialMotionFlingController$$ExternalSyntheticLambda0.m(e.getMessage(), "Failed to get foreground app: ");
                        return null;
                    }
                } catch (Exception e) {
                    if (KmLogging.isLoggingWarning) {
                        KmLog.warnApi(log.tagName, "Could not get app name for package '" + defaultPackage + "'", e);
                    }
                    if (KmLogging.isLoggingInfo) {
                        KmLog.infoApi(log.tagName, "Foreground app: " + defaultPackage + " (null)");
                    }
                    return new GetForegroundAppResult(defaultPackage, null);
                }
            } catch (SecurityException e) {
                if (KmLogging.isLoggingError) {
                    KmLog.errorApi(log.tagName, "Permission denied when trying to get foreground app", e);
                }
                Path$$ExternalSyntheticBUOutline0.m$3("Cannot get foreground app: Permission denied");
                return null;
            } catch (Exception e) {
                if (KmLogging.isLoggingError) {
                    KmLog.errorApi(log.tagName, "Failed to get foreground app", e);
                }
                DifferentialMotionFlingController$$ExternalSyntheticLambda0.m(e.getMessage(), "Failed to get foreground app: ");
                return null;
            }
        } catch (SecurityException e) {
            if (KmLogging.isLoggingError) {
                KmLog.errorApi(log.tagName, "Permission denied when trying to get foreground app", e);
            }
            Path$$ExternalSyntheticBUOutline0.m$3("Cannot get foreground app: Permission denied");
            return null;
        } catch (Exception e) {
            if (KmLogging.isLoggingError) {
                KmLog.errorApi(log.tagName, "Failed to get foreground app", e);
            }
            DifferentialMotionFlingController$$ExternalSyntheticLambda0.m(e.getMessage(), "Failed to get foreground app: ");
            return null;
        }
    }
}
