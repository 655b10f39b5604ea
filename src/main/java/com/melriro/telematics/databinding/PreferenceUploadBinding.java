/*
 * Binds the preference_upload layout, a RelativeLayout root holding one ProgressBar. inflate
 * creates the tree, and bind finds the bar by id, throwing with that id's resource name if it is
 * absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class PreferenceUploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar preferenceUploadPb;

  private PreferenceUploadBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar preferenceUploadPb) {
    this.rootView = rootView;
    this.preferenceUploadPb = preferenceUploadPb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than parent, so bind always gets the
    // RelativeLayout; attaching, if asked, follows with addView.
    View root = inflater.inflate(R.layout.preference_upload, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceUploadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.preference_upload_pb;
      ProgressBar preferenceUploadPb = ViewBindings.findChildViewById(rootView, id);
      if (preferenceUploadPb == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; bind on another view type throws ClassCastException
      // here.
      return new PreferenceUploadBinding((RelativeLayout) rootView, preferenceUploadPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
