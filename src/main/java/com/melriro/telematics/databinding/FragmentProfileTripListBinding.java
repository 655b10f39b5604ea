/*
 * Binds the fragment_profile_trip_list layout to typed view references. The inflate overloads
 * build the view tree and pass its root to bind. bind looks up the calendar icon, the trip
 * RecyclerView, the error text and the date text by id and stores them in final fields. A caller
 * either inflates a fresh tree or binds one it already has. Either way, all four references are
 * resolved once, up front, and a missing view throws at bind time rather than on first use.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class FragmentProfileTripListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final RecyclerView profileTripList;

  @NonNull
  public final TextView profileTripListError;

  @NonNull
  public final TextView viewProfileTripListDate;

  private FragmentProfileTripListBinding(@NonNull LinearLayout root,
      @NonNull ImageView calendarIcon, @NonNull RecyclerView profileTripList,
      @NonNull TextView profileTripListError, @NonNull TextView viewProfileTripListDate) {
    this.root = root;
    this.calendarIcon = calendarIcon;
    this.profileTripList = profileTripList;
    this.profileTripListError = profileTripListError;
    this.viewProfileTripListDate = viewProfileTripListDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentProfileTripListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that
    // container. The inflated root is returned rather than the parent, so bind always searches the
    // layout's own tree.
    View root = inflater.inflate(R.layout.fragment_profile_trip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTripListBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so a break out of the labeled block leaves
    // it naming the first view not found. With two views missing, the one looked up earlier is
    // reported.
    int id;
    missingId: {
      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.profile_trip_list;
      RecyclerView profileTripList = ViewBindings.findChildViewById(rootView, id);
      if (profileTripList == null) {
        break missingId;
      }

      id = R.id.profile_trip_list_error;
      TextView profileTripListError = ViewBindings.findChildViewById(rootView, id);
      if (profileTripListError == null) {
        break missingId;
      }

      id = R.id.view_profile_trip_list_date;
      TextView viewProfileTripListDate = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileTripListDate == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; rootView itself is not searched for, it
      // is the root.
      return new FragmentProfileTripListBinding((LinearLayout) rootView, calendarIcon,
          profileTripList, profileTripListError, viewProfileTripListDate);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a missing date text reports the view_profile_trip_list_date id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
