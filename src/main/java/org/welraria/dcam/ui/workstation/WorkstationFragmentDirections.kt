/*
 * Builds the navigation requests that leave the workstation list screen. Two carry arguments
 * through private data classes, two are bare actions, and two delegate to the app-wide graph
 * actions. Each argument-carrying class pairs a fixed action id with a Bundle that is rebuilt on
 * every read of arguments. That Bundle uses the same keys that the matching Args classes parse.
 */
package org.welraria.dcam.ui.workstation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections
import org.welraria.dcam.R

class WorkstationFragmentDirections private constructor() {
  /**
   * This class always writes all four keys, nulls included, which is what
   * AddEditWorkstationFragmentArgs.fromBundle needs in order not to throw.
   */
  private data class ActionWorkstationFragmentToAddEditWorkstationFragment(
    val workstationName: String?,
    val workstationIp: String?,
    val workstationDcamId: String?,
    val ssid: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_workstationFragment_to_addEditWorkstationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("workstationName", this.workstationName)
        result.putString("workstationIp", this.workstationIp)
        result.putString("workstationDcamId", this.workstationDcamId)
        result.putString("ssid", this.ssid)
        return result
      }
  }

  /**
   * workstationId is non-null here, which matches WorkstationHistoryFragmentArgs, since that class
   * rejects a null value under the same key.
   */
  private data class ActionWorkstationFragmentToWorkstationHistoryFragment(
    val workstationId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_workstationFragment_to_workstationHistoryFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("workstationId", this.workstationId)
        return result
      }
  }

  companion object {
    fun actionWorkstationFragmentToAddEditWorkstationFragment(
      workstationName: String?,
      workstationIp: String?,
      workstationDcamId: String?,
      ssid: String?
    ): NavDirections =
        ActionWorkstationFragmentToAddEditWorkstationFragment(workstationName, workstationIp,
        workstationDcamId, ssid)

    fun actionWorkstationFragmentToWorkstationHistoryFragment(workstationId: String): NavDirections
        = ActionWorkstationFragmentToWorkstationHistoryFragment(workstationId)

    /**
     * These two actions take no arguments, so ActionOnlyNavDirections supplies an empty argument
     * bundle.
     */
    fun actionWorkstationFragmentToAboutDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_workstationFragment_to_aboutDialog)

    fun actionWorkstationFragmentToScanQRCodeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_workstationFragment_to_scanQRCodeFragment)

    fun actionGlobalToLoginFragment(): NavDirections = NavGraphDirections.actionGlobalToLoginFragment()

    fun actionGlobalToWorkstationFragment(): NavDirections =
        NavGraphDirections.actionGlobalToWorkstationFragment()
  }
}
