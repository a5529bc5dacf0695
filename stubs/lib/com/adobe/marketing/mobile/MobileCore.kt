// Stand-in for the Adobe Experience Platform Mobile SDK's MobileCore (com.adobe.marketing.mobile),
// an analytics service no registry here serves; written from this app's callers. It only logs.
package com.adobe.marketing.mobile

import android.util.Log

object MobileCore {
    private const val TAG = "MobileCore"

    /** Logs [action] and its [contextData] under the tag "MobileCore". */
    @JvmStatic
    fun trackAction(action: String?, contextData: Map<String, String>?) {
        Log.d(TAG, "trackAction: $action $contextData")
    }
}
