/*
 * Offers only the two global actions, delegating to NavGraphDirections, so this screen can reach
 * login or workstation without its own action ids.
 */
package org.welraria.dcam.ui.about

import androidx.navigation.NavDirections
import org.welraria.dcam.NavGraphDirections

class ThirdPartyAcknowledgementsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLoginFragment(): NavDirections {
            return NavGraphDirections.actionGlobalToLoginFragment()
        }

        fun actionGlobalToWorkstationFragment(): NavDirections {
            return NavGraphDirections.actionGlobalToWorkstationFragment()
        }
    }
}
