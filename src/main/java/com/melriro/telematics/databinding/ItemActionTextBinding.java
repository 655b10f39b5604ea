/*
 * Wraps the item_action_text layout, a RelativeLayout root holding one TextView stored as
 * holderText. Both inflate overloads inflate it detached, attach it when asked, and delegate to
 * bind. bind finds the text view or throws a NullPointerException that names its ID.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ItemActionTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView holderText;

  private ItemActionTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView holderText) {
    this.rootView = rootView;
    this.holderText = holderText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_action_text, parent, false);
    // With attachToParent true the parent must be non-null; addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so the code after the block can report this ID when the view
      // is not found.
      id = R.id.holder_text;
      TextView holderText = ViewBindings.findChildViewById(rootView, id);
      if (holderText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemActionTextBinding((RelativeLayout) rootView, holderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
