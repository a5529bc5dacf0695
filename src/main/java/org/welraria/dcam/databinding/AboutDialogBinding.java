/*
 * Holds typed references to the about dialog's views: a ScrollView root and fifteen required
 * children, mostly text views plus one link container and one image. Callers start at either
 * inflate overload or at bind on a view they already inflated, and both inflate paths end in bind.
 * bind looks up each child id in a fixed order and builds the instance only when every one is
 * present. Otherwise it throws before returning anything, so a caller holding an instance can use
 * every field without a null check.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.welraria.dcam.R;

public final class AboutDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutChurchText;

  @NonNull
  public final TextView aboutCopyrightText;

  /**
   * A LinearLayout, the one bound child that is a layout rather than a text or image view.
   */
  @NonNull
  public final LinearLayout aboutRightsPrivacyContainer;

  @NonNull
  public final TextView aboutServiceProvidedText;

  @NonNull
  public final TextView aboutThirdPartyAck;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final TextView diskText;

  @NonNull
  public final TextView displayText;

  @NonNull
  public final ImageView imageViewFS;

  @NonNull
  public final TextView networkText;

  @NonNull
  public final TextView osVersionText;

  @NonNull
  public final TextView privacyLinkText;

  @NonNull
  public final TextView rightsLinkText;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private AboutDialogBinding(@NonNull ScrollView rootView, @NonNull TextView aboutChurchText,
      @NonNull TextView aboutCopyrightText, @NonNull LinearLayout aboutRightsPrivacyContainer,
      @NonNull TextView aboutServiceProvidedText, @NonNull TextView aboutThirdPartyAck,
      @NonNull TextView appNameText, @NonNull TextView deviceText, @NonNull TextView diskText,
      @NonNull TextView displayText, @NonNull ImageView imageViewFS,
      @NonNull TextView networkText, @NonNull TextView osVersionText,
      @NonNull TextView privacyLinkText, @NonNull TextView rightsLinkText,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutChurchText = aboutChurchText;
    this.aboutCopyrightText = aboutCopyrightText;
    this.aboutRightsPrivacyContainer = aboutRightsPrivacyContainer;
    this.aboutServiceProvidedText = aboutServiceProvidedText;
    this.aboutThirdPartyAck = aboutThirdPartyAck;
    this.appNameText = appNameText;
    this.deviceText = deviceText;
    this.diskText = diskText;
    this.displayText = displayText;
    this.imageViewFS = imageViewFS;
    this.networkText = networkText;
    this.osVersionText = osVersionText;
    this.privacyLinkText = privacyLinkText;
    this.rightsLinkText = rightsLinkText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes produce no layout params; a
    // container it is later added to supplies default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root rather than
    // the parent, while the parent still shapes that root's layout params.
    View root = inflater.inflate(R.layout.about_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers passing true must
    // supply a parent. The view is added before bind runs, so a missing child throws only after
    // the root is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field name; if both disk_text and version_text were
      // absent, the error would name disk_text, the earlier one.
      id = R.id.about_church_text;
      TextView aboutChurchText = ViewBindings.findChildViewById(rootView, id);
      if (aboutChurchText == null) {
        break missingId;
      }

      id = R.id.about_copyright_text;
      TextView aboutCopyrightText = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyrightText == null) {
        break missingId;
      }

      id = R.id.about_rights_privacy_container;
      LinearLayout aboutRightsPrivacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutRightsPrivacyContainer == null) {
        break missingId;
      }

      id = R.id.about_service_provided_text;
      TextView aboutServiceProvidedText = ViewBindings.findChildViewById(rootView, id);
      if (aboutServiceProvidedText == null) {
        break missingId;
      }

      id = R.id.about_third_party_ack;
      TextView aboutThirdPartyAck = ViewBindings.findChildViewById(rootView, id);
      if (aboutThirdPartyAck == null) {
        break missingId;
      }

      id = R.id.app_name_text;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.disk_text;
      TextView diskText = ViewBindings.findChildViewById(rootView, id);
      if (diskText == null) {
        break missingId;
      }

      id = R.id.display_text;
      TextView displayText = ViewBindings.findChildViewById(rootView, id);
      if (displayText == null) {
        break missingId;
      }

      id = R.id.imageViewFS;
      ImageView imageViewFS = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFS == null) {
        break missingId;
      }

      id = R.id.network_text;
      TextView networkText = ViewBindings.findChildViewById(rootView, id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.os_version_text;
      TextView osVersionText = ViewBindings.findChildViewById(rootView, id);
      if (osVersionText == null) {
        break missingId;
      }

      id = R.id.privacy_link_text;
      TextView privacyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (privacyLinkText == null) {
        break missingId;
      }

      id = R.id.rights_link_text;
      TextView rightsLinkText = ViewBindings.findChildViewById(rootView, id);
      if (rightsLinkText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The ScrollView cast comes after all fifteen lookups, so a root of another type passes the
      // child checks and then fails with ClassCastException.
      return new AboutDialogBinding((ScrollView) rootView, aboutChurchText, aboutCopyrightText,
          aboutRightsPrivacyContainer, aboutServiceProvidedText, aboutThirdPartyAck, appNameText,
          deviceText, diskText, displayText, imageViewFS, networkText, osVersionText,
          privacyLinkText, rightsLinkText, versionText);
    }
    // getResourceName gives the package:type/entry form, so a missing version_text yields a
    // message ending in id/version_text; the exception type is NullPointerException even though
    // nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
