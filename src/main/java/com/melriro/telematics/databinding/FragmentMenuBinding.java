/*
 * Binds a ConstraintLayout root and fourteen required child views. These include MenuItemView and
 * MenuTileItemView entries, a logout Button, a ProgressBar, a title TextView and several plain
 * View dividers and bars. Both inflate overloads inflate fragment_menu and pass the root to bind,
 * which resolves every child by ID in a fixed order and returns final references to them. A
 * missing ID ends bind with a NullPointerException naming that ID, so a layout edit that drops or
 * renames any of these views fails as soon as the screen is bound.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.MenuItemView;
import com.melriro.telematics.views.MenuTileItemView;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so code needing a specific widget API must cast it itself; the same holds
   * for permissionsDivider and topBar.
   */
  @NonNull
  public final View getStartDivider;

  @NonNull
  public final TextView guestTitle;

  @NonNull
  public final MenuItemView menuAbout;

  @NonNull
  public final MenuTileItemView menuAfnol;

  @NonNull
  public final MenuTileItemView menuDamage;

  @NonNull
  public final MenuTileItemView menuDd;

  @NonNull
  public final MenuItemView menuGetStart;

  @NonNull
  public final Button menuLogoutBtn;

  @NonNull
  public final MenuItemView menuPermissions;

  @NonNull
  public final MenuItemView menuSettings;

  @NonNull
  public final MenuTileItemView menuSnooze;

  @NonNull
  public final View permissionsDivider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View topBar;

  /**
   * Private, so instances come only from bind after every child has been found. The argument order
   * matches the lookup order in bind.
   */
  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull View getStartDivider, @NonNull TextView guestTitle, @NonNull MenuItemView menuAbout,
      @NonNull MenuTileItemView menuAfnol, @NonNull MenuTileItemView menuDamage,
      @NonNull MenuTileItemView menuDd, @NonNull MenuItemView menuGetStart,
      @NonNull Button menuLogoutBtn, @NonNull MenuItemView menuPermissions,
      @NonNull MenuItemView menuSettings, @NonNull MenuTileItemView menuSnooze,
      @NonNull View permissionsDivider, @NonNull ProgressBar progressBar, @NonNull View topBar) {
    this.rootView = rootView;
    this.getStartDivider = getStartDivider;
    this.guestTitle = guestTitle;
    this.menuAbout = menuAbout;
    this.menuAfnol = menuAfnol;
    this.menuDamage = menuDamage;
    this.menuDd = menuDd;
    this.menuGetStart = menuGetStart;
    this.menuLogoutBtn = menuLogoutBtn;
    this.menuPermissions = menuPermissions;
    this.menuSettings = menuSettings;
    this.menuSnooze = menuSnooze;
    this.permissionsDivider = permissionsDivider;
    this.progressBar = progressBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is added here instead, so a true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Last ID attempted. After a failed lookup it still holds the missing ID for the error
    // message.
    int id;
    // Each failed lookup breaks out of this block. Control can only reach the code after the block
    // through a break, because the block's last statement returns.
    missingId: {
      id = R.id.get_start_divider;
      View getStartDivider = ViewBindings.findChildViewById(rootView, id);
      if (getStartDivider == null) {
        break missingId;
      }

      id = R.id.guest_title;
      TextView guestTitle = ViewBindings.findChildViewById(rootView, id);
      if (guestTitle == null) {
        break missingId;
      }

      id = R.id.menu_about;
      MenuItemView menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menu_afnol;
      MenuTileItemView menuAfnol = ViewBindings.findChildViewById(rootView, id);
      if (menuAfnol == null) {
        break missingId;
      }

      id = R.id.menu_damage;
      MenuTileItemView menuDamage = ViewBindings.findChildViewById(rootView, id);
      if (menuDamage == null) {
        break missingId;
      }

      id = R.id.menu_dd;
      MenuTileItemView menuDd = ViewBindings.findChildViewById(rootView, id);
      if (menuDd == null) {
        break missingId;
      }

      id = R.id.menu_get_start;
      MenuItemView menuGetStart = ViewBindings.findChildViewById(rootView, id);
      if (menuGetStart == null) {
        break missingId;
      }

      id = R.id.menu_logout_btn;
      Button menuLogoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuLogoutBtn == null) {
        break missingId;
      }

      id = R.id.menu_permissions;
      MenuItemView menuPermissions = ViewBindings.findChildViewById(rootView, id);
      if (menuPermissions == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      MenuItemView menuSettings = ViewBindings.findChildViewById(rootView, id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_snooze;
      MenuTileItemView menuSnooze = ViewBindings.findChildViewById(rootView, id);
      if (menuSnooze == null) {
        break missingId;
      }

      id = R.id.permissions_divider;
      View permissionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (permissionsDivider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentMenuBinding((ConstraintLayout) rootView, getStartDivider, guestTitle,
          menuAbout, menuAfnol, menuDamage, menuDd, menuGetStart, menuLogoutBtn, menuPermissions,
          menuSettings, menuSnooze, permissionsDivider, progressBar, topBar);
    }
    // getResourceName gives the package-qualified type/entry name. For example, a missing
    // menu_snooze is reported under its full id/menu_snooze resource name. Only the first missing
    // ID in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
