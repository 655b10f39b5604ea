/*
 * Binds the fragment_bluetooth_obd_wizard_page layout to four typed fields: a LinearLayout root
 * with a title, a detail text, an image and a progress bar. Callers inflate through either
 * overload, which then calls bind. Alternatively they call bind directly on an existing view. bind
 * checks the four children in order and throws a NullPointerException naming the first one absent.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentBluetoothObdWizardPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private FragmentBluetoothObdWizardPageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detail, @NonNull ImageView image, @NonNull ProgressBar progressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.image = image;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothObdWizardPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no container layout params; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothObdWizardPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the add below happens only on request; with attachToParent true, a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_bluetooth_obd_wizard_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothObdWizardPageBinding bind(@NonNull View rootView) {
    int id;
    // The order detail, image, progress_bar, title decides which id is reported when more than one
    // view is missing.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The search is limited to this rootView's tree, so the same progress_bar id used in other
      // layouts does not pick up their views.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentBluetoothObdWizardPageBinding((LinearLayout) rootView, detail, image,
          progressBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
