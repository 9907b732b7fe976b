/*
 * Binds the fragment_promotions layout to typed fields. inflate loads the layout and hands its
 * root to bind. bind looks up the list, loading indicator, swipe container and empty-state text by
 * ID and builds the immutable holder. Callers reach the views through the public final fields and
 * the root through getRoot. A missing child aborts binding with an exception naming the absent ID.
 */
package com.velrinor.padelbar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrinor.padelbar.R;

public final class FragmentPromotionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView textPromotionsEmpty;

  private FragmentPromotionsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list,
      @NonNull ProgressBar loading, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView textPromotionsEmpty) {
    this.rootView = rootView;
    this.list = list;
    this.loading = loading;
    this.swipeContainer = swipeContainer;
    this.textPromotionsEmpty = textPromotionsEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so the parent only supplies layout
    // parameters; attaching happens through addView afterwards, which means a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of the labeled block
    // leaves id naming the first view not found; for example, if only swipeContainer is absent,
    // the exception names R.id.swipeContainer and the list and loading views already found are
    // discarded.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.text_promotions_empty;
      TextView textPromotionsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textPromotionsEmpty == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one or the cast
      // throws ClassCastException.
      return new FragmentPromotionsBinding((ConstraintLayout) rootView, list, loading,
          swipeContainer, textPromotionsEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
