/*
 * Gives typed access to the fragment_urgently layout: its CoordinatorLayout root, two buttons and
 * a text view. Both inflate overloads end in bind, which looks up each child by ID in a fixed
 * order and either returns a complete binding or throws naming the first ID not found.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentUrgentlyBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button callUrgently;

  /**
   * Same object as the root, because bind casts rootView instead of searching for a child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView notAvailableText;

  @NonNull
  public final Button openRsa;

  private FragmentUrgentlyBinding(@NonNull CoordinatorLayout rootView, @NonNull Button callUrgently,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView notAvailableText,
      @NonNull Button openRsa) {
    this.rootView = rootView;
    this.callUrgently = callUrgently;
    this.coordinatorLayout = coordinatorLayout;
    this.notAvailableText = notAvailableText;
    this.openRsa = openRsa;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUrgentlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUrgentlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not parent, while a non-null parent
    // still supplies the root's layout params. Passing attachToParent true with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.fragment_urgently, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUrgentlyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.callUrgently;
      Button callUrgently = ViewBindings.findChildViewById(rootView, id);
      if (callUrgently == null) {
        break missingId;
      }

      // This cast is unchecked, so a root that is not a CoordinatorLayout throws
      // ClassCastException, not the missing-ID error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.not_available_text;
      TextView notAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (notAvailableText == null) {
        break missingId;
      }

      id = R.id.openRsa;
      Button openRsa = ViewBindings.findChildViewById(rootView, id);
      if (openRsa == null) {
        break missingId;
      }

      return new FragmentUrgentlyBinding((CoordinatorLayout) rootView, callUrgently,
          coordinatorLayout, notAvailableText, openRsa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
