/*
 * Binds view_leader_list_footer: a FrameLayout root holding a CircleImageView avatar and name and
 * score text views. Both inflate overloads end in bind. bind finds the three children by id and
 * returns them with the cast root, or throws NullPointerException naming the first id it did not
 * find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.CircleImageView;

public final class ViewLeaderListFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView score;

  private ViewLeaderListFooterBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView name, @NonNull TextView score) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.score = score;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLeaderListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLeaderListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's own root, which bind expects to be
    // a FrameLayout.
    View root = inflater.inflate(R.layout.view_leader_list_footer, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLeaderListFooterBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Lookups stop at the first missing child. With name and score both absent, the message names
    // name, and score is never looked up.
    missingId: {
      id = R.id.avatar;
      // The lookup is generic, so a view with id avatar that is not a CircleImageView throws
      // ClassCastException at this assignment.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      // The root cast runs last, so a non-FrameLayout root throws ClassCastException only after
      // all children are found.
      return new ViewLeaderListFooterBinding((FrameLayout) rootView, avatar, name, score);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
