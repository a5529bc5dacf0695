/*
 * Declares the one method that injects dependencies into a ScanQRCodeFragment.
 */
package org.welraria.dcam.ui.workstation.qrcode;

public interface ScanQRCodeFragment_GeneratedInjector {
  void injectScanQRCodeFragment(ScanQRCodeFragment scanQRCodeFragment);
}
