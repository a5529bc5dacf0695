/*
 * Lets the add/edit screen reach the global login and workstation actions, each delegating
 * directly to NavGraphDirections.
 */
package org.welraria.dcam.ui.workstation

import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections

class AddEditWorkstationFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToLoginFragment(): NavDirections = NavGraphDirections.actionGlobalToLoginFragment()

    fun actionGlobalToWorkstationFragment(): NavDirections =
        NavGraphDirections.actionGlobalToWorkstationFragment()
  }
}
