/*
 * Binds the QR scanning screen: a ConstraintLayout root holding a camera PreviewView, a
 * RectOverlay from the app's qrcode package, header and description texts, a manual entry text
 * view and a guideline. Both inflate overloads hand the inflated layout to bind. bind checks the
 * six ids in alphabetical field order and throws a NullPointerException naming the first absent
 * one.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.welraria.dcam.R;
import org.welraria.dcam.ui.workstation.qrcode.RectOverlay;

public final class FragmentScanQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView manualEntryButton;

  @NonNull
  public final PreviewView previewView;

  /**
   * Typed as the app's own RectOverlay, so the layout must declare that class under rect_overlay;
   * a plain View there throws ClassCastException at the assignment in bind.
   */
  @NonNull
  public final RectOverlay rectOverlay;

  @NonNull
  public final TextView scanQrDescription;

  @NonNull
  public final TextView scanQrHeader;

  private FragmentScanQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView manualEntryButton,
      @NonNull PreviewView previewView, @NonNull RectOverlay rectOverlay,
      @NonNull TextView scanQrDescription, @NonNull TextView scanQrHeader) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.manualEntryButton = manualEntryButton;
    this.previewView = previewView;
    this.rectOverlay = rectOverlay;
    this.scanQrDescription = scanQrDescription;
    this.scanQrHeader = scanQrHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes give it no layout params until
    // some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scan_qr_code, parent, false);
    // The root is added before bind verifies its children, so a missing view throws after
    // attachment; true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.manual_entry_button;
      TextView manualEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryButton == null) {
        break missingId;
      }

      // bind only checks that the PreviewView exists; starting a camera on it is left to whoever
      // holds the binding.
      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rect_overlay;
      RectOverlay rectOverlay = ViewBindings.findChildViewById(rootView, id);
      if (rectOverlay == null) {
        break missingId;
      }

      id = R.id.scan_qr_description;
      TextView scanQrDescription = ViewBindings.findChildViewById(rootView, id);
      if (scanQrDescription == null) {
        break missingId;
      }

      id = R.id.scan_qr_header;
      TextView scanQrHeader = ViewBindings.findChildViewById(rootView, id);
      if (scanQrHeader == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six children are found, so a wrong root type
      // surfaces as ClassCastException.
      return new FragmentScanQrCodeBinding((ConstraintLayout) rootView, guideline,
          manualEntryButton, previewView, rectOverlay, scanQrDescription, scanQrHeader);
    }
    // A missing rect_overlay ends the message in id/rect_overlay, and the two scan_qr lookups
    // after it are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
