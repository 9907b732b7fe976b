/*
 * Inflates or binds fragment_login and holds the username and password fields and the login,
 * register and forgot-password buttons. bind checks the three buttons first and the two fields
 * last. It stops at the first missing view and throws a NullPointerException naming that id.
 * getRoot returns the layout's LinearLayout.
 */
package com.velrinor.padelbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrinor.padelbar.R;

/**
 * Typed references to the fields and buttons of fragment_login.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonRegister;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final EditText editUsername;

  /**
   * Only bind calls this, so every field is non-null in any instance a caller receives.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull Button buttonForgotPassword,
      @NonNull Button buttonLogin, @NonNull Button buttonRegister, @NonNull EditText editPassword,
      @NonNull EditText editUsername) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonLogin = buttonLogin;
    this.buttonRegister = buttonRegister;
    this.editPassword = editPassword;
    this.editUsername = editUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the root's layout parameters here; attaching is a separate
    // step.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Buttons are checked before fields, so a layout missing both button_login and edit_username
    // reports button_login.
    missingId: {
      id = R.id.button_forgot_password;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_register;
      Button buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.edit_password;
      // Typed as EditText; if the view with this id is not an EditText, this assignment throws
      // ClassCastException.
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.edit_username;
      EditText editUsername = ViewBindings.findChildViewById(rootView, id);
      if (editUsername == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentLoginBinding((LinearLayout) rootView, buttonForgotPassword, buttonLogin,
          buttonRegister, editPassword, editUsername);
    }
    // getResourceName returns package:type/name, for example
    // com.velrinor.padelbar:id/edit_username, which is appended after the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
