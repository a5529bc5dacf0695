/*
 * Shows the workstation history screen: its ComposeScreen override renders HistoryScreen, and the
 * entry-point annotation enables Hilt injection.
 */
package org.welraria.dcam.ui.workstation

import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint

/**
 * @constructor Create empty Workstation history fragment
 */
@AndroidEntryPoint
class WorkstationHistoryFragment : BaseFragment() {
  @Composable
  override fun ComposeScreen() {
    HistoryScreen()
  }
}
