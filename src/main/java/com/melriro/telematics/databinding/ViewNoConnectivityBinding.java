/*
 * Binds the view_no_connectivity layout, a LinearLayout root with one text view. With a single
 * child, bind needs no labelled block: it checks the one lookup and throws right away.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewNoConnectivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerTxt;

  private ViewNoConnectivityBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerTxt) {
    this.rootView = rootView;
    this.bannerTxt = bannerTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoConnectivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root suitable layout params yet returns the
    // root itself, which bind needs. Attaching follows only on request and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_no_connectivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoConnectivityBinding bind(@NonNull View rootView) {
    int id = R.id.banner_txt;
    TextView bannerTxt = ViewBindings.findChildViewById(rootView, id);
    if (bannerTxt == null) {
      // The resource name makes the message readable, ending in id/banner_txt instead of a bare
      // integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ViewNoConnectivityBinding((LinearLayout) rootView, bannerTxt);
  }
}
