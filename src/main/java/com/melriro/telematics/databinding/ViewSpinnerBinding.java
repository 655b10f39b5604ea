/*
 * Gives typed access to a spinner row made of a LinearLayout root holding a TextView label, an
 * AppCompatSpinner and a plain View used as an underline. The inflate overloads create the row
 * from its layout and pass it to bind, which resolves the three children by id in a fixed order.
 * If any is absent, bind throws with that view's resource name instead of returning a partly
 * filled binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * A view containing a label, a spinner and an underline.
 *
 */
public final class ViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * the label of the spinner
   */
  @NonNull
  public final TextView label;

  /**
   * the spinner from which to pick an item
   */
  @NonNull
  public final AppCompatSpinner spinner;

  /**
   * Typed only as View, so any view class in the layout can serve as the underline, and only
   * generic View methods are reachable through this field.
   */
  @NonNull
  public final View underline;

  private ViewSpinnerBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull AppCompatSpinner spinner, @NonNull View underline) {
    this.rootView = rootView;
    this.label = label;
    this.spinner = spinner;
    this.underline = underline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachToParent alone decides; parent must be non-null
    // when it is true.
    View root = inflater.inflate(R.layout.view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpinnerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // Order here is label, spinner, underline. If label and underline are both missing, the
      // block is left at the first check, so id stays R.id.label and the message names the label
      // only.
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // All three children exist at this point; the cast requires the root of the layout to be a
      // LinearLayout.
      return new ViewSpinnerBinding((LinearLayout) rootView, label, spinner, underline);
    }
    // getResourceName turns the failed id into its full name, for example the spinner entry when
    // only the spinner lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
