/*
 * Supplies navigation actions for the About dialog: one local action to the acknowledgements
 * screen and two global actions taken from NavGraphDirections.
 */
package org.welraria.dcam.ui.about

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections
import org.welraria.dcam.R

class AboutDialogDirections private constructor() {
    companion object {
        fun actionAboutDialogToThirdPartyAcknowledgementsFragment(): NavDirections {
            // ActionOnlyNavDirections carries just the action id, with no arguments bundle.
            return ActionOnlyNavDirections(R.id.action_aboutDialog_to_thirdPartyAcknowledgementsFragment)
        }

        fun actionGlobalToLoginFragment(): NavDirections {
            return NavGraphDirections.actionGlobalToLoginFragment()
        }

        fun actionGlobalToWorkstationFragment(): NavDirections {
            return NavGraphDirections.actionGlobalToWorkstationFragment()
        }
    }
}
