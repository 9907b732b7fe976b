/*
 * Inflates or binds fragment_home and holds its carousel plus four section titles and four section
 * contents, numbered 1 to 4. bind looks up the nine views one at a time: carousel first, then
 * contents 1 to 4, then titles 1 to 4. It stops at the first missing view, so the error names only
 * that id even when others are also absent. getRoot returns the layout's LinearLayout.
 */
package com.velrinor.padelbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrinor.padelbar.R;

/**
 * Typed references to the carousel and the four title/content section pairs of fragment_home.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Carousel carousel;

  @NonNull
  public final TextView textHomeSectionContent1;

  @NonNull
  public final TextView textHomeSectionContent2;

  @NonNull
  public final TextView textHomeSectionContent3;

  @NonNull
  public final TextView textHomeSectionContent4;

  @NonNull
  public final TextView textHomeSectionTitle1;

  @NonNull
  public final TextView textHomeSectionTitle2;

  @NonNull
  public final TextView textHomeSectionTitle3;

  @NonNull
  public final TextView textHomeSectionTitle4;

  /**
   * Private, so instances come only from bind after all nine lookups have succeeded; this is what
   * makes the NonNull marks on the fields hold.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull Carousel carousel,
      @NonNull TextView textHomeSectionContent1, @NonNull TextView textHomeSectionContent2,
      @NonNull TextView textHomeSectionContent3, @NonNull TextView textHomeSectionContent4,
      @NonNull TextView textHomeSectionTitle1, @NonNull TextView textHomeSectionTitle2,
      @NonNull TextView textHomeSectionTitle3, @NonNull TextView textHomeSectionTitle4) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.textHomeSectionContent1 = textHomeSectionContent1;
    this.textHomeSectionContent2 = textHomeSectionContent2;
    this.textHomeSectionContent3 = textHomeSectionContent3;
    this.textHomeSectionContent4 = textHomeSectionContent4;
    this.textHomeSectionTitle1 = textHomeSectionTitle1;
    this.textHomeSectionTitle2 = textHomeSectionTitle2;
    this.textHomeSectionTitle3 = textHomeSectionTitle3;
    this.textHomeSectionTitle4 = textHomeSectionTitle4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller must place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still resolves the root's layout_ attributes against that
    // parent's layout parameters without attaching it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a break leaves the block, id still holds the id
    // that was just not found.
    missingId: {
      id = R.id.carousel;
      Carousel carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported: if both content_1 and title_1 are
      // missing, the error names text_home_section_content_1, because contents are checked before
      // titles.
      id = R.id.text_home_section_content_1;
      TextView textHomeSectionContent1 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionContent1 == null) {
        break missingId;
      }

      id = R.id.text_home_section_content_2;
      TextView textHomeSectionContent2 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionContent2 == null) {
        break missingId;
      }

      id = R.id.text_home_section_content_3;
      TextView textHomeSectionContent3 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionContent3 == null) {
        break missingId;
      }

      id = R.id.text_home_section_content_4;
      TextView textHomeSectionContent4 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionContent4 == null) {
        break missingId;
      }

      id = R.id.text_home_section_title_1;
      TextView textHomeSectionTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionTitle1 == null) {
        break missingId;
      }

      id = R.id.text_home_section_title_2;
      TextView textHomeSectionTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionTitle2 == null) {
        break missingId;
      }

      id = R.id.text_home_section_title_3;
      TextView textHomeSectionTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionTitle3 == null) {
        break missingId;
      }

      id = R.id.text_home_section_title_4;
      TextView textHomeSectionTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (textHomeSectionTitle4 == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // instead of the missing-id error.
      return new FragmentHomeBinding((LinearLayout) rootView, carousel, textHomeSectionContent1,
          textHomeSectionContent2, textHomeSectionContent3, textHomeSectionContent4,
          textHomeSectionTitle1, textHomeSectionTitle2, textHomeSectionTitle3,
          textHomeSectionTitle4);
    }
    // getResourceName gives the full name, for example com.velrinor.padelbar:id/carousel, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
