/*
 * Wraps the fragment_test_screens layout, whose LinearLayout root holds a single RecyclerView
 * listing test screens. inflate creates the view tree detached, adds it to the parent if asked,
 * and hands the root to bind. bind fails fast with a NullPointerException when the list is
 * missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentTestScreensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView preferencesTestScreensList;

  private FragmentTestScreensBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView preferencesTestScreensList) {
    this.rootView = rootView;
    this.preferencesTestScreensList = preferencesTestScreensList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestScreensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestScreensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here so bind sees the layout root; a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_test_screens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestScreensBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, reaching the code after this block always means the RecyclerView ID
    // was not found.
    missingId: {
      id = R.id.preferences_test_screens_list;
      RecyclerView preferencesTestScreensList = ViewBindings.findChildViewById(rootView, id);
      if (preferencesTestScreensList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown.
      return new FragmentTestScreensBinding((LinearLayout) rootView, preferencesTestScreensList);
    }
    // Resolves the ID to its full resource name so the error states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
