/*
 * Binds the score_popup_detailed_item layout: a back button, an icon and a title on a root that
 * doubles as the content background. Both inflate overloads end in bind. bind resolves the three
 * children in order, reusing the root for contentBg. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ScorePopupDetailedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ConstraintLayout contentBg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ScorePopupDetailedItemBinding(@NonNull ConstraintLayout root,
      @NonNull Button backButton, @NonNull ConstraintLayout contentBg, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.root = root;
    this.backButton = backButton;
    this.contentBg = contentBg;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScorePopupDetailedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScorePopupDetailedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.score_popup_detailed_item, parent, false);
    // The root is inflated detached and added by hand, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScorePopupDetailedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // contentBg is the root, cast rather than looked up because child searches never return
      // rootView; id keeps its previous value, which no break can read from here.
      ConstraintLayout contentBg = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed as both root and contentBg, so the two fields refer to one view.
      return new ScorePopupDetailedItemBinding((ConstraintLayout) rootView, backButton, contentBg,
          icon, title);
    }
    // Example: if backButton resolves but icon does not, id equals R.id.icon at the break and the
    // message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
