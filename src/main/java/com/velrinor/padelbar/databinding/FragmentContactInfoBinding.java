/*
 * Inflates or binds fragment_contact_info and holds a reference to its card_content text view;
 * getRoot returns the FrameLayout root. If card_content is missing, bind throws a
 * NullPointerException naming that id.
 */
package com.velrinor.padelbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrinor.padelbar.R;

/**
 * Typed reference to the text inside the card of fragment_contact_info.
 */
public final class FragmentContactInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cardContent;

  private FragmentContactInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView cardContent) {
    this.rootView = rootView;
    this.cardContent = cardContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; pass a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, supplies the root's layout parameters even though attaching waits
    // until after this call.
    View root = inflater.inflate(R.layout.fragment_contact_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_content;
      // findChildViewById searches the root's descendants; null means the layout has no view with
      // this id.
      TextView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      return new FragmentContactInfoBinding((FrameLayout) rootView, cardContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
