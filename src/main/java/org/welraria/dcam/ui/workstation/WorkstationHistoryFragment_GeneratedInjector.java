/*
 * Declares the single method that injects dependencies into a WorkstationHistoryFragment.
 */
package org.welraria.dcam.ui.workstation;

public interface WorkstationHistoryFragment_GeneratedInjector {
  void injectWorkstationHistoryFragment(WorkstationHistoryFragment workstationHistoryFragment);
}
