/*
 * Binds the distracted-driving settings layout to typed fields. inflate builds the view tree from
 * the layout resource, and bind finds each required child by id. bind then returns a binding
 * holding every one of them, or throws naming the first id it could not find. The fields are final
 * and set once in the private constructor, so a binding always carries every view, and getRoot
 * returns the same ConstraintLayout that bind received. The switch card is the one child kept as
 * its own SettingsOptionViewBinding rather than as a raw view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.DistractedDrivingItemView;

public final class FragmentDistractedDrivingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button ddrSettingExampleButton;

  @NonNull
  public final TextView ddrSettingsBottomInfo;

  @NonNull
  public final DistractedDrivingItemView ddrSettingsCategoryHandsFree;

  @NonNull
  public final DistractedDrivingItemView ddrSettingsCategoryOther;

  @NonNull
  public final DistractedDrivingItemView ddrSettingsCategorySmartphone;

  @NonNull
  public final TextView ddrSettingsConsentNotice;

  @NonNull
  public final TextView ddrSettingsIncludesTitle;

  /**
   * Holds a nested binding built from the view with id ddr_settings_switch_card_layout, so callers
   * reach that card's children through this object rather than through a view.
   */
  @NonNull
  public final SettingsOptionViewBinding ddrSettingsSwitchCardLayout;

  @NonNull
  public final LinearLayout ddrSettingsSwitchSection;

  @NonNull
  public final TextView ddrSettingsTitle;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * Declared as plain View, so the lookup accepts whatever view class carries the topBar id.
   */
  @NonNull
  public final View topBar;

  private FragmentDistractedDrivingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button ddrSettingExampleButton, @NonNull TextView ddrSettingsBottomInfo,
      @NonNull DistractedDrivingItemView ddrSettingsCategoryHandsFree,
      @NonNull DistractedDrivingItemView ddrSettingsCategoryOther,
      @NonNull DistractedDrivingItemView ddrSettingsCategorySmartphone,
      @NonNull TextView ddrSettingsConsentNotice, @NonNull TextView ddrSettingsIncludesTitle,
      @NonNull SettingsOptionViewBinding ddrSettingsSwitchCardLayout,
      @NonNull LinearLayout ddrSettingsSwitchSection, @NonNull TextView ddrSettingsTitle,
      @NonNull LinearLayout infoContainer, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollContainer, @NonNull View topBar) {
    this.rootView = rootView;
    this.ddrSettingExampleButton = ddrSettingExampleButton;
    this.ddrSettingsBottomInfo = ddrSettingsBottomInfo;
    this.ddrSettingsCategoryHandsFree = ddrSettingsCategoryHandsFree;
    this.ddrSettingsCategoryOther = ddrSettingsCategoryOther;
    this.ddrSettingsCategorySmartphone = ddrSettingsCategorySmartphone;
    this.ddrSettingsConsentNotice = ddrSettingsConsentNotice;
    this.ddrSettingsIncludesTitle = ddrSettingsIncludesTitle;
    this.ddrSettingsSwitchCardLayout = ddrSettingsSwitchCardLayout;
    this.ddrSettingsSwitchSection = ddrSettingsSwitchSection;
    this.ddrSettingsTitle = ddrSettingsTitle;
    this.infoContainer = infoContainer;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDistractedDrivingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDistractedDrivingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params for the root;
    // attaching, when asked, is done by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_distracted_driving_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDistractedDrivingSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labeled block has one normal exit, the return at its end; any failed lookup breaks out
    // to the throw with id still holding the view that was missing.
    missingId: {
      // Lookups run in field order, so the error names the first missing id: if both progress_bar
      // and topBar were absent, the block stops at progress_bar and that name is reported.
      id = R.id.ddr_setting_example_button;
      Button ddrSettingExampleButton = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingExampleButton == null) {
        break missingId;
      }

      id = R.id.ddr_settings_bottom_info;
      TextView ddrSettingsBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsBottomInfo == null) {
        break missingId;
      }

      id = R.id.ddr_settings_category_hands_free;
      DistractedDrivingItemView ddrSettingsCategoryHandsFree = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsCategoryHandsFree == null) {
        break missingId;
      }

      id = R.id.ddr_settings_category_other;
      DistractedDrivingItemView ddrSettingsCategoryOther = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsCategoryOther == null) {
        break missingId;
      }

      id = R.id.ddr_settings_category_smartphone;
      DistractedDrivingItemView ddrSettingsCategorySmartphone = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsCategorySmartphone == null) {
        break missingId;
      }

      id = R.id.ddr_settings_consent_notice;
      TextView ddrSettingsConsentNotice = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsConsentNotice == null) {
        break missingId;
      }

      id = R.id.ddr_settings_includes_title;
      TextView ddrSettingsIncludesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsIncludesTitle == null) {
        break missingId;
      }

      id = R.id.ddr_settings_switch_card_layout;
      // Fetched as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested bind call below.
      View ddrSettingsSwitchCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsSwitchCardLayout == null) {
        break missingId;
      }
      // Runs midway through the sequence, so anything this nested bind throws comes before the
      // remaining ids in this layout are checked.
      SettingsOptionViewBinding binding_ddrSettingsSwitchCardLayout = SettingsOptionViewBinding.bind(ddrSettingsSwitchCardLayout);

      id = R.id.ddr_settings_switch_section;
      LinearLayout ddrSettingsSwitchSection = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsSwitchSection == null) {
        break missingId;
      }

      id = R.id.ddr_settings_title;
      TextView ddrSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddrSettingsTitle == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The cast happens only after all lookups succeed; a root that is not a ConstraintLayout
      // fails here with a ClassCastException rather than the missing-view error.
      return new FragmentDistractedDrivingSettingsBinding((ConstraintLayout) rootView,
          ddrSettingExampleButton, ddrSettingsBottomInfo, ddrSettingsCategoryHandsFree,
          ddrSettingsCategoryOther, ddrSettingsCategorySmartphone, ddrSettingsConsentNotice,
          ddrSettingsIncludesTitle, binding_ddrSettingsSwitchCardLayout, ddrSettingsSwitchSection,
          ddrSettingsTitle, infoContainer, progressBar, scrollContainer, topBar);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // message identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
