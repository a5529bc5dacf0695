package org.welraria.dcam

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The navigation graph's global actions, used by every screen's Directions class.
 */
class NavGraphDirections private constructor() {
  companion object {
    fun actionGlobalToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_loginFragment)

    fun actionGlobalToWorkstationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_workstationFragment)
  }
}
