/*
 * Holds typed references to the views of one workstation row, whose root is a MaterialCardView
 * containing image views, a ConstraintLayout, a CircularProgressBar, text views and a Button.
 * inflate creates the row and delegates to bind. bind resolves all eight children by id before the
 * private constructor runs, so each field is non-null. No field other than rootView points at the
 * root, and the root's type is checked only where the constructor call casts it.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.welraria.dcam.R;

public final class WorkstationRowItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView contextMenu;

  @NonNull
  public final ImageView fileTransferImage;

  /**
   * Holds a ConstraintLayout, found by the id R.id.linearLayout.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final CircularProgressBar progressCircle;

  @NonNull
  public final TextView workstationName;

  @NonNull
  public final Button workstationSync;

  @NonNull
  public final TextView workstationSyncDate;

  @NonNull
  public final TextView workstationSyncStatus;

  private WorkstationRowItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView contextMenu, @NonNull ImageView fileTransferImage,
      @NonNull ConstraintLayout linearLayout, @NonNull CircularProgressBar progressCircle,
      @NonNull TextView workstationName, @NonNull Button workstationSync,
      @NonNull TextView workstationSyncDate, @NonNull TextView workstationSyncStatus) {
    this.rootView = rootView;
    this.contextMenu = contextMenu;
    this.fileTransferImage = fileTransferImage;
    this.linearLayout = linearLayout;
    this.progressCircle = progressCircle;
    this.workstationName = workstationName;
    this.workstationSync = workstationSync;
    this.workstationSyncDate = workstationSyncDate;
    this.workstationSyncStatus = workstationSyncStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkstationRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the row takes no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkstationRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, a given parent only supplies layout params; nothing is attached unless addView
    // below runs.
    View root = inflater.inflate(R.layout.workstation_row_item, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkstationRowItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Worked case: with file_transfer_image missing, context_menu is found, id becomes
      // R.id.file_transfer_image, the null check breaks out, and the exception names
      // file_transfer_image.
      id = R.id.context_menu;
      ImageView contextMenu = ViewBindings.findChildViewById(rootView, id);
      if (contextMenu == null) {
        break missingId;
      }

      id = R.id.file_transfer_image;
      ImageView fileTransferImage = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progress_circle;
      // The view with this id must be a CircularProgressBar, or this assignment throws
      // ClassCastException instead of the missing-view error.
      CircularProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.workstation_name;
      TextView workstationName = ViewBindings.findChildViewById(rootView, id);
      if (workstationName == null) {
        break missingId;
      }

      id = R.id.workstation_sync;
      Button workstationSync = ViewBindings.findChildViewById(rootView, id);
      if (workstationSync == null) {
        break missingId;
      }

      id = R.id.workstation_sync_date;
      TextView workstationSyncDate = ViewBindings.findChildViewById(rootView, id);
      if (workstationSyncDate == null) {
        break missingId;
      }

      id = R.id.workstation_sync_status;
      TextView workstationSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (workstationSyncStatus == null) {
        break missingId;
      }

      // The root cast happens only here, after all eight lookups succeed; a root that is not a
      // MaterialCardView throws ClassCastException.
      return new WorkstationRowItemBinding((MaterialCardView) rootView, contextMenu,
          fileTransferImage, linearLayout, progressCircle, workstationName, workstationSync,
          workstationSyncDate, workstationSyncStatus);
    }
    // Reached only by a break; getResourceName turns the kept int id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
