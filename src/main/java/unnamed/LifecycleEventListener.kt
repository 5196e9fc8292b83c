/*
 * Tracks the foreground activity for AdSdkInitializer through a weak reference. Only resume and
 * destroy do anything.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps AdSdkInitializer.activityRef on the resumed activity, and clears it when that one is
 * destroyed.
 */
class LifecycleEventListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // The last resumed activity wins. A paused one stays tracked until another activity
        // resumes or it is destroyed.
        AdSdkInitializer.activityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // An identity check, so destroying an activity other than the tracked one leaves the
        // reference in place.
        if (AdSdkInitializer.activity === activity) {
            AdSdkInitializer.activityRef = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
