/*
 * Builds the navigation actions used from the scan screen. A private data class carries the four
 * optional string arguments of the add/edit workstation action and writes them into a Bundle under
 * fixed keys, and the companion's factory creates it. Two global actions are forwarded to
 * NavGraphDirections, and the private constructor leaves the companion as the only entry point.
 */
package org.welraria.dcam.ui.workstation.qrcode

import android.os.Bundle
import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections
import org.welraria.dcam.R

class ScanQRCodeFragmentDirections private constructor() {
  private data class ActionScanQRCodeFragmentToAddEditWorkstationFragment(
    val workstationName: String? = null,
    val workstationIp: String? = null,
    val workstationDcamId: String? = null,
    val ssid: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_scanQRCodeFragment_to_addEditWorkstationFragment

    /**
     * A new Bundle is built on each read. Null arguments are stored as null under their keys
     * rather than left out, and the keys must match the destination's argument names.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("workstationName", this.workstationName)
        result.putString("workstationIp", this.workstationIp)
        result.putString("workstationDcamId", this.workstationDcamId)
        result.putString("ssid", this.ssid)
        return result
      }
  }

  public companion object {
    public fun actionScanQRCodeFragmentToAddEditWorkstationFragment(
      workstationName: String? = null,
      workstationIp: String? = null,
      workstationDcamId: String? = null,
      ssid: String? = null,
    ): NavDirections = ActionScanQRCodeFragmentToAddEditWorkstationFragment(
      workstationName,
      workstationIp,
      workstationDcamId,
      ssid
    )

    public fun actionGlobalToLoginFragment(): NavDirections =
        NavGraphDirections.actionGlobalToLoginFragment()

    public fun actionGlobalToWorkstationFragment(): NavDirections =
        NavGraphDirections.actionGlobalToWorkstationFragment()
  }
}
