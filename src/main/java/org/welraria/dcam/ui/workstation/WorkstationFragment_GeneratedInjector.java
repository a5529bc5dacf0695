/*
 * Declares the single method that injects dependencies into a WorkstationFragment.
 */
package org.welraria.dcam.ui.workstation;

public interface WorkstationFragment_GeneratedInjector {
  void injectWorkstationFragment(WorkstationFragment workstationFragment);
}
