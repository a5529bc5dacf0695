package org.welraria.dcam

import android.Manifest
import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ImageView
import androidx.navigation.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import org.welraria.dcam.ui.workstation.qrcode.ScanQRCodeFragmentDirections

@RunWith(AndroidJUnit4::class)
class ScanTest : AppTest() {

    /** This device is on the Wi-Fi network [ssid], and the app may read its name. */
    private fun joinWifi(ssid: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    @Test
    fun scannedCodeFillsTheAddressAndComparesTheWifiNames() {
        joinWifi("LabWifi")
        launch()
        click(R.id.add_workstation_btn)
        assertEquals(R.id.scanQRCodeFragment, destination)

        // What the analyzer does with {"ipAddress":"127.0.0.2","ssid":"LabWifi"}; nothing answers there.
        activity.findNavController(R.id.nav_host_fragment).navigate(
            ScanQRCodeFragmentDirections.actionScanQRCodeFragmentToAddEditWorkstationFragment(
                workstationIp = "127.0.0.2", ssid = "LabWifi"
            )
        )
        idle()
        assertEquals(R.id.addEditWorkstationFragment, destination)
        assertEquals("127.0.0.2", text(R.id.workstation_ip))

        // The address is validated on start; the failure shows the Wi-Fi names side by side.
        waitUntil { view(R.id.error_title).visibility == View.VISIBLE }
        assertEquals("\"LabWifi\"", text(R.id.error_wifi_workstation_ssid))
        assertEquals("\"LabWifi\"", text(R.id.error_wifi_phone_ssid))
        val status = view(R.id.error_wifi_status_image) as ImageView
        assertEquals(View.VISIBLE, status.visibility)
        assertEquals(R.drawable.ic_check, shadowOf(status.drawable).createdFromResId)
        // The scanned address wasn't changed, so there is no hint about it.
        assertEquals(View.GONE, view(R.id.error_ip).visibility)
    }
}
