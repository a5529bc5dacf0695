/*
 * Sends named transfer events to Adobe analytics through MobileCore.trackAction, each carrying one
 * caller-chosen attribute plus the workstation id.
 */
package org.welraria.dcam.utility

import com.adobe.marketing.mobile.MobileCore
import java.util.HashMap

/**
 * @class Analytics
 * Usage of Adobe for usage analytics.
 */
object Analytics {

    const val UPLOAD_EVENT = "upload complete"
    const val DOWNLOAD_EVENT = "download complete"
    const val UPLOAD_ERROR_EVENT = "upload failed"
    const val DOWNLOAD_ERROR_EVENT = "download failed"

    /**
     * Keys used in the attribute map sent with each tracked action.
     */
    const val ATTRIBUTE_DIRECTION = "direction"
    const val ATTRIBUTE_WORKSTATION_ID = "work_station"

    const val TAG_TO_SERVER = "toServer"
    const val TAG_FROM_SERVER = "fromServer"
    const val TAG_TO_WORKSTATION = "toWorkstation"
    const val TAG_FROM_WORKSTATION = "fromWorkstation"


    fun tag(eventName: String, attribute: String, value: String, workstationId: String) {
        val dcamAttributes: MutableMap<String, String> = HashMap()
        dcamAttributes[attribute] = value
        // Written after the caller's attribute, so if attribute is "work_station" this put
        // overwrites value and the map holds one entry.
        dcamAttributes[ATTRIBUTE_WORKSTATION_ID] = workstationId
        MobileCore.trackAction(eventName, dcamAttributes)
    }
}
