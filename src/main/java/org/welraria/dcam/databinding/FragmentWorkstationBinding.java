/*
 * Holds typed references to the views of the workstation layout, whose root is a ConstraintLayout
 * containing a button, text views, an image, a progress bar, a nested ConstraintLayout and a
 * RecyclerView. inflate builds the layout and passes its root to bind, which resolves each
 * required child by id and only then calls the private constructor, so every field is non-null.
 * container is the root itself rather than a child.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.welraria.dcam.R;

public final class FragmentWorkstationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addWorkstationBtn;

  @NonNull
  public final TextView addWorkstationTxt;

  /**
   * Same object as rootView; bind casts the root into it instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout lowSpaceWarning;

  @NonNull
  public final ProgressBar progressSpinner;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningSubtext;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final RecyclerView workstationList;

  private FragmentWorkstationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addWorkstationBtn, @NonNull TextView addWorkstationTxt,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout lowSpaceWarning,
      @NonNull ProgressBar progressSpinner, @NonNull ImageView warningIcon,
      @NonNull TextView warningSubtext, @NonNull TextView warningText,
      @NonNull RecyclerView workstationList) {
    this.rootView = rootView;
    this.addWorkstationBtn = addWorkstationBtn;
    this.addWorkstationTxt = addWorkstationTxt;
    this.container = container;
    this.lowSpaceWarning = lowSpaceWarning;
    this.progressSpinner = progressSpinner;
    this.warningIcon = warningIcon;
    this.warningSubtext = warningSubtext;
    this.warningText = warningText;
    this.workstationList = workstationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkstationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkstationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a given parent only provides layout params, and
    // addView below attaches if asked.
    View root = inflater.inflate(R.layout.fragment_workstation, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkstationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Order matters for the error: if add_workstation_txt and workstation_list are both absent,
      // the block is left at add_workstation_txt and the exception names that id.
      id = R.id.add_workstation_btn;
      ImageButton addWorkstationBtn = ViewBindings.findChildViewById(rootView, id);
      if (addWorkstationBtn == null) {
        break missingId;
      }

      id = R.id.add_workstation_txt;
      TextView addWorkstationTxt = ViewBindings.findChildViewById(rootView, id);
      if (addWorkstationTxt == null) {
        break missingId;
      }

      // This cast sits between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException here, after only the two add_workstation lookups have passed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.low_space_warning;
      // The view with this id must itself be a ConstraintLayout; another class fails with
      // ClassCastException at this assignment.
      ConstraintLayout lowSpaceWarning = ViewBindings.findChildViewById(rootView, id);
      if (lowSpaceWarning == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_subtext;
      TextView warningSubtext = ViewBindings.findChildViewById(rootView, id);
      if (warningSubtext == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.workstation_list;
      RecyclerView workstationList = ViewBindings.findChildViewById(rootView, id);
      if (workstationList == null) {
        break missingId;
      }

      // rootView is cast again here and passed as the root; it is the same object as container.
      return new FragmentWorkstationBinding((ConstraintLayout) rootView, addWorkstationBtn,
          addWorkstationTxt, container, lowSpaceWarning, progressSpinner, warningIcon,
          warningSubtext, warningText, workstationList);
    }
    // Only reached through a break; id then holds the first id, in the order above, that found no
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
