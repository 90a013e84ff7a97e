package com.sylera.ari

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the activity which is currently in the started state.
 */
class StartedActivityHolder {

    /**
     * Weak so the holder never keeps a stopped or finished activity alive; get() can return null
     * after collection even while started.
     */
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    val activityLifecycleCallback: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityStarted(activity: Activity) {
                // The last activity to start replaces any earlier one, so during a transition this
                // may already point at the incoming activity.
                activityRef = WeakReference(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                // Clears only when the stopping activity is the one held, so a late stop of the
                // outgoing activity does not drop the newer one.
                if (activityRef?.get() == activity) {
                    // the holder held a reference to an activity which has stopped, remove it
                    activityRef = null
                }
            }
        }
}
