// Stand-in for the Beagle debug-menu library (com.pandulapeter.beagle), which no registry here
// serves; written from this app's callers. Its menu is empty.
package com.pandulapeter.beagle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference

object Beagle {
    private var resumedActivity: WeakReference<Activity>? = null

    /** Starts following which activity is resumed, so [show] can open over it. */
    fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                if (resumedActivity?.get() === activity) resumedActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** Opens the debug menu over the resumed activity; false when there is none. */
    fun show(): Boolean {
        val activity = resumedActivity?.get() ?: return false
        AlertDialog.Builder(activity)
            .setTitle("Debug menu")
            .setMessage("No debug modules")
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return true
    }
}
