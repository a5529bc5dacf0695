/*
 * Gives the add or edit workstation screen typed access to eighteen required views under a
 * ScrollView root. They are error texts and a status image, two text input layouts with their edit
 * fields, a progress bar, a save button, an id label and two constraint barriers. Either inflate
 * overload inflates the layout and hands it to bind. bind looks each id up in alphabetical field
 * order and builds the instance only after all are found. The first absent id in that order ends
 * the search with a NullPointerException naming it.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.welraria.dcam.R;

public final class FragmentAddEditWorkstationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView errorIp;

  @NonNull
  public final TextView errorMobileData;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final TextView errorWifi;

  @NonNull
  public final TextView errorWifiPhone;

  @NonNull
  public final TextView errorWifiPhoneSsid;

  @NonNull
  public final ImageView errorWifiStatusImage;

  @NonNull
  public final TextView errorWifiWorkstation;

  @NonNull
  public final TextView errorWifiWorkstationSsid;

  @NonNull
  public final ProgressBar loading;

  /**
   * The TextInputLayout wrapping workstationIp; the wrapper and its edit text are bound as
   * separate fields under separate ids, so both must exist in the layout.
   */
  @NonNull
  public final TextInputLayout lyWorkstationIp;

  @NonNull
  public final TextInputLayout lyWorkstationName;

  /**
   * A ConstraintLayout Barrier is a View with an id, so bind requires it like any visible widget;
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier phoneWifiBarrier;

  @NonNull
  public final Button saveValidate;

  @NonNull
  public final TextView workstationId;

  @NonNull
  public final TextInputEditText workstationIp;

  @NonNull
  public final TextInputEditText workstationName;

  @NonNull
  public final Barrier workstationWifiBarrier;

  /**
   * Parameters follow the same alphabetical order as the fields, and many share a type, so
   * swapping two TextView arguments would still compile and silently bind the wrong views.
   */
  private FragmentAddEditWorkstationBinding(@NonNull ScrollView rootView,
      @NonNull TextView errorIp, @NonNull TextView errorMobileData, @NonNull TextView errorTitle,
      @NonNull TextView errorWifi, @NonNull TextView errorWifiPhone,
      @NonNull TextView errorWifiPhoneSsid, @NonNull ImageView errorWifiStatusImage,
      @NonNull TextView errorWifiWorkstation, @NonNull TextView errorWifiWorkstationSsid,
      @NonNull ProgressBar loading, @NonNull TextInputLayout lyWorkstationIp,
      @NonNull TextInputLayout lyWorkstationName, @NonNull Barrier phoneWifiBarrier,
      @NonNull Button saveValidate, @NonNull TextView workstationId,
      @NonNull TextInputEditText workstationIp, @NonNull TextInputEditText workstationName,
      @NonNull Barrier workstationWifiBarrier) {
    this.rootView = rootView;
    this.errorIp = errorIp;
    this.errorMobileData = errorMobileData;
    this.errorTitle = errorTitle;
    this.errorWifi = errorWifi;
    this.errorWifiPhone = errorWifiPhone;
    this.errorWifiPhoneSsid = errorWifiPhoneSsid;
    this.errorWifiStatusImage = errorWifiStatusImage;
    this.errorWifiWorkstation = errorWifiWorkstation;
    this.errorWifiWorkstationSsid = errorWifiWorkstationSsid;
    this.loading = loading;
    this.lyWorkstationIp = lyWorkstationIp;
    this.lyWorkstationName = lyWorkstationName;
    this.phoneWifiBarrier = phoneWifiBarrier;
    this.saveValidate = saveValidate;
    this.workstationId = workstationId;
    this.workstationIp = workstationIp;
    this.workstationName = workstationName;
    this.workstationWifiBarrier = workstationWifiBarrier;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddEditWorkstationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root gets no layout params from its layout_ attributes, and the
    // caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddEditWorkstationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout's root rather than the parent, which is the
    // view bind needs to search from.
    View root = inflater.inflate(R.layout.fragment_add_edit_workstation, parent, false);
    // The root joins the parent before bind checks its children, so a missing id throws with the
    // view already attached; true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddEditWorkstationBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.error_ip;
      TextView errorIp = ViewBindings.findChildViewById(rootView, id);
      if (errorIp == null) {
        break missingId;
      }

      id = R.id.error_mobile_data;
      TextView errorMobileData = ViewBindings.findChildViewById(rootView, id);
      if (errorMobileData == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.error_wifi;
      TextView errorWifi = ViewBindings.findChildViewById(rootView, id);
      if (errorWifi == null) {
        break missingId;
      }

      id = R.id.error_wifi_phone;
      TextView errorWifiPhone = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiPhone == null) {
        break missingId;
      }

      id = R.id.error_wifi_phone_ssid;
      TextView errorWifiPhoneSsid = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiPhoneSsid == null) {
        break missingId;
      }

      id = R.id.error_wifi_status_image;
      ImageView errorWifiStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiStatusImage == null) {
        break missingId;
      }

      id = R.id.error_wifi_workstation;
      TextView errorWifiWorkstation = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiWorkstation == null) {
        break missingId;
      }

      id = R.id.error_wifi_workstation_ssid;
      TextView errorWifiWorkstationSsid = ViewBindings.findChildViewById(rootView, id);
      if (errorWifiWorkstationSsid == null) {
        break missingId;
      }

      // R.id.loading also names the progress bar in the login layout; the lookup searches only
      // beneath this root, so the two don't collide.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.ly_workstation_ip;
      TextInputLayout lyWorkstationIp = ViewBindings.findChildViewById(rootView, id);
      if (lyWorkstationIp == null) {
        break missingId;
      }

      id = R.id.ly_workstation_name;
      TextInputLayout lyWorkstationName = ViewBindings.findChildViewById(rootView, id);
      if (lyWorkstationName == null) {
        break missingId;
      }

      id = R.id.phone_wifi_barrier;
      Barrier phoneWifiBarrier = ViewBindings.findChildViewById(rootView, id);
      if (phoneWifiBarrier == null) {
        break missingId;
      }

      id = R.id.save_validate;
      Button saveValidate = ViewBindings.findChildViewById(rootView, id);
      if (saveValidate == null) {
        break missingId;
      }

      id = R.id.workstation_id;
      TextView workstationId = ViewBindings.findChildViewById(rootView, id);
      if (workstationId == null) {
        break missingId;
      }

      id = R.id.workstation_ip;
      TextInputEditText workstationIp = ViewBindings.findChildViewById(rootView, id);
      if (workstationIp == null) {
        break missingId;
      }

      id = R.id.workstation_name;
      TextInputEditText workstationName = ViewBindings.findChildViewById(rootView, id);
      if (workstationName == null) {
        break missingId;
      }

      // Last lookup: getting past it means all eighteen views exist, and only then is the
      // ScrollView cast attempted.
      id = R.id.workstation_wifi_barrier;
      Barrier workstationWifiBarrier = ViewBindings.findChildViewById(rootView, id);
      if (workstationWifiBarrier == null) {
        break missingId;
      }

      return new FragmentAddEditWorkstationBinding((ScrollView) rootView, errorIp, errorMobileData,
          errorTitle, errorWifi, errorWifiPhone, errorWifiPhoneSsid, errorWifiStatusImage,
          errorWifiWorkstation, errorWifiWorkstationSsid, loading, lyWorkstationIp,
          lyWorkstationName, phoneWifiBarrier, saveValidate, workstationId, workstationIp,
          workstationName, workstationWifiBarrier);
    }
    // With error_wifi_phone absent, the search stops at the fifth lookup and the message ends in
    // id/error_wifi_phone; later lookups are not attempted, so any further missing ids go
    // unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
