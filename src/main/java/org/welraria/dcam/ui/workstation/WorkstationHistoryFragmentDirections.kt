/*
 * Exposes two navigation actions for the history screen, each delegating to the global action of
 * the same name in NavGraphDirections.
 */
package org.welraria.dcam.ui.workstation

import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections

class WorkstationHistoryFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToWorkstationFragment(): NavDirections =
        NavGraphDirections.actionGlobalToWorkstationFragment()

    fun actionGlobalToLoginFragment(): NavDirections = NavGraphDirections.actionGlobalToLoginFragment()
  }
}
