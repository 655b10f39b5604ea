/*
 * Holds typed references to the views of the paired_device_view layout: a LinearLayout root, a
 * text view and a nested device item binding. The inflate overloads build the view tree and pass
 * its root to bind. bind can also be called on a view inflated elsewhere; it looks up each
 * required child by id and returns a binding only when both children are found, otherwise it
 * throws naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class PairedDeviceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView currentPairText;

  /**
   * Built by passing the single_device_item child to DeviceItemBinding.bind, so the views inside
   * that child are reached through this nested binding.
   */
  @NonNull
  public final DeviceItemBinding singleDeviceItem;

  private PairedDeviceViewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView currentPairText, @NonNull DeviceItemBinding singleDeviceItem) {
    this.rootView = rootView;
    this.currentPairText = currentPairText;
    this.singleDeviceItem = singleDeviceItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairedDeviceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairedDeviceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, and a non-null parent still
    // supplies layout parameters; with true the inflater would return parent instead, and bind
    // would get the wrong view.
    View root = inflater.inflate(R.layout.paired_device_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairedDeviceViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.current_pair_text;
      AppCompatTextView currentPairText = ViewBindings.findChildViewById(rootView, id);
      if (currentPairText == null) {
        break missingId;
      }

      id = R.id.single_device_item;
      View singleDeviceItem = ViewBindings.findChildViewById(rootView, id);
      if (singleDeviceItem == null) {
        break missingId;
      }
      DeviceItemBinding binding_singleDeviceItem = DeviceItemBinding.bind(singleDeviceItem);

      // The root must be a LinearLayout; any other root type fails here with ClassCastException.
      return new PairedDeviceViewBinding((LinearLayout) rootView, currentPairText,
          binding_singleDeviceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
