/*
 * Holds the login screen's thirteen required views under a ScrollView root. They are an inner
 * ConstraintLayout, two images, three text labels, the username and password fields with their
 * input layouts, a progress bar, a login button and a guideline. Both inflate overloads end in
 * bind. bind looks ids up in alphabetical field order and either returns a fully populated
 * instance or throws a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.welraria.dcam.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView cameraIcn;

  /**
   * A ConstraintLayout nested inside the ScrollView root, held as its own field and distinct from
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final TextView dcam;

  @NonNull
  public final ImageView fsLogo;

  @NonNull
  public final TextView help;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button login;

  /**
   * A Guideline is a View with an id, so bind requires it just like the visible widgets.
   */
  @NonNull
  public final Guideline loginTopGuide;

  @NonNull
  public final TextInputLayout lyPassword;

  @NonNull
  public final TextInputLayout lyUsername;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText username;

  /**
   * Only bind calls this, after every argument has been found; the fields are final, so they point
   * at these views for the instance's lifetime.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull ImageView cameraIcn,
      @NonNull ConstraintLayout container, @NonNull TextView createAccount, @NonNull TextView dcam,
      @NonNull ImageView fsLogo, @NonNull TextView help, @NonNull ProgressBar loading,
      @NonNull Button login, @NonNull Guideline loginTopGuide, @NonNull TextInputLayout lyPassword,
      @NonNull TextInputLayout lyUsername, @NonNull TextInputEditText password,
      @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.cameraIcn = cameraIcn;
    this.container = container;
    this.createAccount = createAccount;
    this.dcam = dcam;
    this.fsLogo = fsLogo;
    this.help = help;
    this.loading = loading;
    this.login = login;
    this.loginTopGuide = loginTopGuide;
    this.lyPassword = lyPassword;
    this.lyUsername = lyUsername;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params until a container adds
    // it with defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Attaching precedes bind, so a missing child throws with the root already inside the parent;
    // true with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.camera_icn;
      ImageView cameraIcn = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcn == null) {
        break missingId;
      }

      id = R.id.container;
      // The result is assigned as a ConstraintLayout, so a view of another class under this id
      // throws ClassCastException here rather than reaching the missing-id path.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.create_account;
      TextView createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.dcam;
      TextView dcam = ViewBindings.findChildViewById(rootView, id);
      if (dcam == null) {
        break missingId;
      }

      id = R.id.fs_logo;
      ImageView fsLogo = ViewBindings.findChildViewById(rootView, id);
      if (fsLogo == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_top_guide;
      Guideline loginTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (loginTopGuide == null) {
        break missingId;
      }

      id = R.id.ly_password;
      TextInputLayout lyPassword = ViewBindings.findChildViewById(rootView, id);
      if (lyPassword == null) {
        break missingId;
      }

      id = R.id.ly_username;
      TextInputLayout lyUsername = ViewBindings.findChildViewById(rootView, id);
      if (lyUsername == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the ScrollView cast is the last check.
      return new FragmentLoginBinding((ScrollView) rootView, cameraIcn, container, createAccount,
          dcam, fsLogo, help, loading, login, loginTopGuide, lyPassword, lyUsername, password,
          username);
    }
    // With both username and password absent, the error names password, since it comes first in
    // the lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
