/*
 * Binds the GTA preferences layout, a LinearLayout root holding one RecyclerView, to typed fields.
 * Callers inflate it through inflate or wrap an existing root through bind. bind fails with a
 * NullPointerException that names the id if the RecyclerView is absent.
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

public final class FragmentGtaPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gtaPreferencesRecyclerView;

  private FragmentGtaPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gtaPreferencesRecyclerView) {
    this.rootView = rootView;
    this.gtaPreferencesRecyclerView = gtaPreferencesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGtaPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGtaPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the layout root that bind expects;
    // attaching to a non-null parent is done by addView only when asked.
    View root = inflater.inflate(R.layout.fragment_gta_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGtaPreferencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gta_preferences_recycler_view;
      RecyclerView gtaPreferencesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gtaPreferencesRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing list is reported before a
      // root of the wrong type.
      return new FragmentGtaPreferencesBinding((LinearLayout) rootView,
          gtaPreferencesRecyclerView);
    }
    // The id is converted to its resource name, so the message names the missing view rather than
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
