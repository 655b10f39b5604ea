/*
 * Binds the fragment_app_info_page layout, a ScrollView root holding a title and a body text, to
 * two typed fields. Either inflate call ends in bind, which requires both texts and otherwise
 * throws a NullPointerException naming the one it lacked.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentAppInfoPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final AppCompatTextView title;

  private FragmentAppInfoPageBinding(@NonNull ScrollView rootView, @NonNull AppCompatTextView body,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.body = body;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Gives a detached view with no parent layout params; the caller must place getRoot into a
   * container.
   */
  @NonNull
  public static FragmentAppInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads parent for layout params; the add happens below, on request only,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_app_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppInfoPageBinding bind(@NonNull View rootView) {
    int id;
    // Body is looked up before title, so when both are missing the error names body. With body
    // present and title absent, id holds R.id.title at the break and the message ends in id/title.
    missingId: {
      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FragmentAppInfoPageBinding((ScrollView) rootView, body, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
