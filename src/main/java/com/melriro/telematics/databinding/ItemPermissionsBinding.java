package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionsModel;
import com.melriro.telematics.data.permissions.PermissionsViewModel;

/**
 * Data binding base for item_permissions. ItemPermissionsBindingImpl supplies the setters and the
 * rebinding logic.
 */
public abstract class ItemPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Button btnGoToSettings;

  @NonNull
  public final ImageView itemPermissionsIvIcon;

  @NonNull
  public final SwitchCompat itemPermissionsSwitch;

  @NonNull
  public final TextView itemTvPermissionName;

  @NonNull
  public final ImageButton ivInfo;

  @NonNull
  public final LinearLayout linearLayoutHelp;

  @NonNull
  public final LinearLayout linearLayoutInfo;

  @NonNull
  public final LinearLayout linearLayoutInstructions;

  @NonNull
  public final RecyclerView recyclerViewDevices;

  @NonNull
  public final View spaceView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView txtBatteryPercent;

  @NonNull
  public final TextView txtHelpHeader;

  @NonNull
  public final TextView txtInfo;

  @NonNull
  public final TextView txtInfoHeader;

  @NonNull
  public final TextView txtInstructionStep1;

  @NonNull
  public final TextView txtInstructionStep2;

  @NonNull
  public final TextView txtInstructionStep3;

  @NonNull
  public final TextView txtWarning;

  @Bindable
  protected PermissionsModel mPermissionModel;

  @Bindable
  protected PermissionsViewModel mPermissionViewModel;

  protected ItemPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, Button btnGoToSettings, ImageView itemPermissionsIvIcon,
      SwitchCompat itemPermissionsSwitch, TextView itemTvPermissionName, ImageButton ivInfo,
      LinearLayout linearLayoutHelp, LinearLayout linearLayoutInfo,
      LinearLayout linearLayoutInstructions, RecyclerView recyclerViewDevices, View spaceView,
      View topDivider, TextView txtBatteryPercent, TextView txtHelpHeader, TextView txtInfo,
      TextView txtInfoHeader, TextView txtInstructionStep1, TextView txtInstructionStep2,
      TextView txtInstructionStep3, TextView txtWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.btnGoToSettings = btnGoToSettings;
    this.itemPermissionsIvIcon = itemPermissionsIvIcon;
    this.itemPermissionsSwitch = itemPermissionsSwitch;
    this.itemTvPermissionName = itemTvPermissionName;
    this.ivInfo = ivInfo;
    this.linearLayoutHelp = linearLayoutHelp;
    this.linearLayoutInfo = linearLayoutInfo;
    this.linearLayoutInstructions = linearLayoutInstructions;
    this.recyclerViewDevices = recyclerViewDevices;
    this.spaceView = spaceView;
    this.topDivider = topDivider;
    this.txtBatteryPercent = txtBatteryPercent;
    this.txtHelpHeader = txtHelpHeader;
    this.txtInfo = txtInfo;
    this.txtInfoHeader = txtInfoHeader;
    this.txtInstructionStep1 = txtInstructionStep1;
    this.txtInstructionStep2 = txtInstructionStep2;
    this.txtInstructionStep3 = txtInstructionStep3;
    this.txtWarning = txtWarning;
  }

  public abstract void setPermissionModel(@Nullable PermissionsModel permissionModel);

  @Nullable
  public PermissionsModel getPermissionModel() {
    return mPermissionModel;
  }

  public abstract void setPermissionViewModel(@Nullable PermissionsViewModel permissionViewModel);

  @Nullable
  public PermissionsViewModel getPermissionViewModel() {
    return mPermissionViewModel;
  }

  @NonNull
  public static ItemPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemPermissionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemPermissionsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_permissions, null, false, component);
  }

  public static ItemPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPermissionsBinding) bind(component, view, R.layout.item_permissions);
  }
}
