/*
 * Holds typed references to the views of the device_type_view layout, so callers reach its text
 * views, image views, containers and select button without repeated id lookups. Either inflate
 * overload creates the layout and hands the new root to bind, while bind alone wraps a view tree
 * that already exists. bind resolves all twelve child ids in a fixed order and builds the object
 * only when every one is found. The first absent id ends bind with a NullPointerException naming
 * that id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DeviceTypeViewBinding implements ViewBinding {
  /**
   * Root given to bind and cast to ConstraintLayout there. A root of another type throws
   * ClassCastException only after all twelve lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView body;

  @NonNull
  public final AppCompatTextView bodyDD;

  @NonNull
  public final AppCompatTextView btnDd1;

  @NonNull
  public final AppCompatTextView btnDd2;

  @NonNull
  public final LinearLayoutCompat dd1Container;

  @NonNull
  public final ImageView dd1Image;

  @NonNull
  public final LinearLayoutCompat dd2Container;

  @NonNull
  public final ImageView dd2Image;

  @NonNull
  public final LinearLayoutCompat ddInfoContainer;

  @NonNull
  public final Button selectBtn;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView titleDD;

  /**
   * Reachable only through bind, which passes a non-null view found under the root for every
   * argument.
   */
  private DeviceTypeViewBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView body,
      @NonNull AppCompatTextView bodyDD, @NonNull AppCompatTextView btnDd1,
      @NonNull AppCompatTextView btnDd2, @NonNull LinearLayoutCompat dd1Container,
      @NonNull ImageView dd1Image, @NonNull LinearLayoutCompat dd2Container,
      @NonNull ImageView dd2Image, @NonNull LinearLayoutCompat ddInfoContainer,
      @NonNull Button selectBtn, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView titleDD) {
    this.rootView = rootView;
    this.body = body;
    this.bodyDD = bodyDD;
    this.btnDd1 = btnDd1;
    this.btnDd2 = btnDd2;
    this.dd1Container = dd1Container;
    this.dd1Image = dd1Image;
    this.dd2Container = dd2Container;
    this.dd2Image = dd2Image;
    this.ddInfoContainer = ddInfoContainer;
    this.selectBtn = selectBtn;
    this.title = title;
    this.titleDD = titleDD;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static DeviceTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent is passed only so the root gets
    // layout parameters from it, and the view is attached by hand below.
    View root = inflater.inflate(R.layout.device_type_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceTypeViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so a break leaves id holding exactly the absent view.
    // For example, if body is found but bodyDD is not, the block exits with id equal to
    // R.id.bodyDD, and the later ten lookups never run.
    missingId: {
      id = R.id.body;
      AppCompatTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bodyDD;
      AppCompatTextView bodyDD = ViewBindings.findChildViewById(rootView, id);
      if (bodyDD == null) {
        break missingId;
      }

      id = R.id.btn_dd1;
      AppCompatTextView btnDd1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDd1 == null) {
        break missingId;
      }

      id = R.id.btn_dd2;
      AppCompatTextView btnDd2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDd2 == null) {
        break missingId;
      }

      id = R.id.dd1_container;
      LinearLayoutCompat dd1Container = ViewBindings.findChildViewById(rootView, id);
      if (dd1Container == null) {
        break missingId;
      }

      id = R.id.dd1_image;
      ImageView dd1Image = ViewBindings.findChildViewById(rootView, id);
      if (dd1Image == null) {
        break missingId;
      }

      id = R.id.dd2_container;
      LinearLayoutCompat dd2Container = ViewBindings.findChildViewById(rootView, id);
      if (dd2Container == null) {
        break missingId;
      }

      id = R.id.dd2_image;
      ImageView dd2Image = ViewBindings.findChildViewById(rootView, id);
      if (dd2Image == null) {
        break missingId;
      }

      id = R.id.dd_info_container;
      LinearLayoutCompat ddInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ddInfoContainer == null) {
        break missingId;
      }

      id = R.id.select_btn;
      Button selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleDD;
      AppCompatTextView titleDD = ViewBindings.findChildViewById(rootView, id);
      if (titleDD == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, so no field of the new binding is
      // null.
      return new DeviceTypeViewBinding((ConstraintLayout) rootView, body, bodyDD, btnDd1, btnDd2,
          dd1Container, dd1Image, dd2Container, dd2Image, ddInfoContainer, selectBtn, title,
          titleDD);
    }
    // Turns the numeric id into its resource name in the package:type/entry form returned by
    // getResourceName, so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
