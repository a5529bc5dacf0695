/*
 * Holds typed references to the views of the third-party acknowledgements layout, whose root is a
 * LinearLayout containing text views and nested LinearLayout containers. Callers get an instance
 * from inflate, which inflates the layout and hands the root to bind, or by calling bind on an
 * already inflated root. bind resolves every required child by id before the private constructor
 * runs, so a built instance has no null fields. getRoot() and thirdPartyAckRootContainer return
 * the same root object.
 */
package org.welraria.dcam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.welraria.dcam.R;

public final class FragmentThirdPartyAcknowledgementsBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy; bind stores this same object in thirdPartyAckRootContainer as
   * well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apacheExplanationText;

  @NonNull
  public final LinearLayout circularContainer;

  @NonNull
  public final TextView circularText;

  @NonNull
  public final LinearLayout groupieContainer;

  @NonNull
  public final TextView groupieText;

  @NonNull
  public final LinearLayout liveeventContainer;

  @NonNull
  public final TextView liveeventText;

  @NonNull
  public final TextView mitExplanationText;

  @NonNull
  public final TextView openSourceSoftwareTitle;

  @NonNull
  public final LinearLayout retrofitContainer;

  @NonNull
  public final TextView retrofitText;

  /**
   * Not found by a child lookup: bind fills it with the root view itself, so it is identical to
   * getRoot().
   */
  @NonNull
  public final LinearLayout thirdPartyAckRootContainer;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentThirdPartyAcknowledgementsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView apacheExplanationText, @NonNull LinearLayout circularContainer,
      @NonNull TextView circularText, @NonNull LinearLayout groupieContainer,
      @NonNull TextView groupieText, @NonNull LinearLayout liveeventContainer,
      @NonNull TextView liveeventText, @NonNull TextView mitExplanationText,
      @NonNull TextView openSourceSoftwareTitle, @NonNull LinearLayout retrofitContainer,
      @NonNull TextView retrofitText, @NonNull LinearLayout thirdPartyAckRootContainer) {
    this.rootView = rootView;
    this.apacheExplanationText = apacheExplanationText;
    this.circularContainer = circularContainer;
    this.circularText = circularText;
    this.groupieContainer = groupieContainer;
    this.groupieText = groupieText;
    this.liveeventContainer = liveeventContainer;
    this.liveeventText = liveeventText;
    this.mitExplanationText = mitExplanationText;
    this.openSourceSoftwareTitle = openSourceSoftwareTitle;
    this.retrofitContainer = retrofitContainer;
    this.retrofitText = retrofitText;
    this.thirdPartyAckRootContainer = thirdPartyAckRootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdPartyAcknowledgementsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdPartyAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so a given parent only supplies layout params
    // here; addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_third_party_acknowledgements, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach and checks the same root either way.
    return bind(root);
  }

  @NonNull
  public static FragmentThirdPartyAcknowledgementsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the error names the first missing view in that order;
      // e.g. with circular_text and groupie_text both absent, id still holds R.id.circular_text
      // when the block is left.
      id = R.id.apache_explanation_text;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails with ClassCastException at this assignment, not with the missing-view error.
      TextView apacheExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (apacheExplanationText == null) {
        break missingId;
      }

      id = R.id.circular_container;
      LinearLayout circularContainer = ViewBindings.findChildViewById(rootView, id);
      if (circularContainer == null) {
        break missingId;
      }

      id = R.id.circular_text;
      TextView circularText = ViewBindings.findChildViewById(rootView, id);
      if (circularText == null) {
        break missingId;
      }

      id = R.id.groupie_container;
      LinearLayout groupieContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupieContainer == null) {
        break missingId;
      }

      id = R.id.groupie_text;
      TextView groupieText = ViewBindings.findChildViewById(rootView, id);
      if (groupieText == null) {
        break missingId;
      }

      id = R.id.liveevent_container;
      LinearLayout liveeventContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveeventContainer == null) {
        break missingId;
      }

      id = R.id.liveevent_text;
      TextView liveeventText = ViewBindings.findChildViewById(rootView, id);
      if (liveeventText == null) {
        break missingId;
      }

      id = R.id.mit_explanation_text;
      TextView mitExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (mitExplanationText == null) {
        break missingId;
      }

      id = R.id.open_source_software_title;
      TextView openSourceSoftwareTitle = ViewBindings.findChildViewById(rootView, id);
      if (openSourceSoftwareTitle == null) {
        break missingId;
      }

      id = R.id.retrofit_container;
      LinearLayout retrofitContainer = ViewBindings.findChildViewById(rootView, id);
      if (retrofitContainer == null) {
        break missingId;
      }

      id = R.id.retrofit_text;
      TextView retrofitText = ViewBindings.findChildViewById(rootView, id);
      if (retrofitText == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException here, after all eleven child lookups have passed.
      LinearLayout thirdPartyAckRootContainer = (LinearLayout) rootView;

      return new FragmentThirdPartyAcknowledgementsBinding((LinearLayout) rootView,
          apacheExplanationText, circularContainer, circularText, groupieContainer, groupieText,
          liveeventContainer, liveeventText, mitExplanationText, openSourceSoftwareTitle,
          retrofitContainer, retrofitText, thirdPartyAckRootContainer);
    }
    // Reached only through a break, with id holding the first id that found no view;
    // getResourceName turns it into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
