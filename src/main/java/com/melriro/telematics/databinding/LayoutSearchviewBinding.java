/*
 * Wraps a search bar layout whose RelativeLayout root holds a search icon, an EditText and a close
 * icon. Both inflate overloads produce the view and pass it to bind. bind looks up the three
 * children by ID and returns a binding only when all three exist; otherwise it throws, naming the
 * first ID it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class LayoutSearchviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  /**
   * The text input, exposed directly; listeners and text handling are left to whoever holds the
   * binding.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Uses no parent, so the root is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static LayoutSearchviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the check below does it, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.layout_searchview, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchviewBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Children are checked in the order close_icon, edit_text, search_icon; the first null one
    // decides the error.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new LayoutSearchviewBinding((RelativeLayout) rootView, closeIcon, editText,
          searchIcon);
    }
    // For example, if only the search icon is absent, id is search_icon and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private LayoutSearchviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeIcon,
      @NonNull EditText editText, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.editText = editText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
