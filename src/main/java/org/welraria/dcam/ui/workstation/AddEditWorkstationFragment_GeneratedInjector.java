/*
 * Declares the single method that injects dependencies into an AddEditWorkstationFragment.
 */
package org.welraria.dcam.ui.workstation;

public interface AddEditWorkstationFragment_GeneratedInjector {
  void injectAddEditWorkstationFragment(AddEditWorkstationFragment addEditWorkstationFragment);
}
