/*
 * Declares the data-binding type for the permissions screen: final references to five of its
 * views, plus a bindable PermissionsViewModel slot whose setter a subclass implements. Every
 * static inflate and bind method goes through ViewDataBinding with
 * R.layout.activity_permissions_new_ui and casts the result. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionsViewModel;

public abstract class ActivityPermissionsNewUiBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerBg;

  @NonNull
  public final ImageView headerImg;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final RecyclerView permissionsRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Last model passed to setViewmodel, read by the subclass when it refreshes the views; null
   * until one is set.
   */
  @Bindable
  protected PermissionsViewModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable objects this binding can register
   * listeners on; the view arguments are the ones the subclass found in the inflated tree.
   */
  protected ActivityPermissionsNewUiBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout headerBg, ImageView headerImg, TextView headerTxt,
      RecyclerView permissionsRecyclerView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBg = headerBg;
    this.headerImg = headerImg;
    this.headerTxt = headerTxt;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.toolbar = toolbar;
  }

  /**
   * The subclass stores the model, listens for its property changes and schedules a rebind; null
   * is accepted.
   */
  public abstract void setViewmodel(@Nullable PermissionsViewModel viewmodel);

  /**
   * Returns the stored model without starting any binding work; null before a model is set or
   * after null is set.
   */
  @Nullable
  public PermissionsViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityPermissionsNewUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionsNewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityPermissionsNewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding; root and attachToRoot have the
    // same meaning as in LayoutInflater.inflate.
    return (ActivityPermissionsNewUiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permissions_new_ui, root, attachToRoot, component);
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ActivityPermissionsNewUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPermissionsNewUiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permissions_new_ui, null, false, component);
  }

  public static ActivityPermissionsNewUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static ActivityPermissionsNewUiBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated from this layout; the layout id selects which binding
    // is created for it.
    return (ActivityPermissionsNewUiBinding)bind(component, view, R.layout.activity_permissions_new_ui);
  }
}
