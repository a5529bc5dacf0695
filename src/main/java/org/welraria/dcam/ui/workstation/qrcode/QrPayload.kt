/*
 * Holds a nullable IP address and network SSID as one value.
 */
package org.welraria.dcam.ui.workstation.qrcode

data class QrPayload(val ipAddress: String?, val ssid: String?)
