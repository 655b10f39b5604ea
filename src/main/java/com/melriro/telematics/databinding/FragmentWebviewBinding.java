/*
 * Gives typed access to the fragment_webview layout: a LinearLayout root holding a FrameLayout, a
 * ProgressBar and a WebView. inflate inflates the root detached, adds it to parent only when
 * asked, and passes it to bind. bind checks the three children in the order fl_loading,
 * pb_loading, wv_patents and throws naming the first one absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final WebView wvPatents;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flLoading,
      @NonNull ProgressBar pbLoading, @NonNull WebView wvPatents) {
    this.rootView = rootView;
    this.flLoading = flLoading;
    this.pbLoading = pbLoading;
    this.wvPatents = wvPatents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the root itself because attachToParent is false here; a given parent only
    // supplies layout params. Passing attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.wv_patents;
      WebView wvPatents = ViewBindings.findChildViewById(rootView, id);
      if (wvPatents == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-ID message.
      return new FragmentWebviewBinding((LinearLayout) rootView, flLoading, pbLoading, wvPatents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
