package org.welraria.dcam.ui.workstation

import androidx.fragment.app.Fragment

/**
 * The base class Hilt's processor would generate. No processor runs here, and the fragment's view
 * models come from the activity's factory, so it is a plain Fragment.
 */
abstract class Hilt_AddEditWorkstationFragment : Fragment()
