/*
 * Holds typed references to the views of the driver profile layout so callers never repeat ID
 * lookups. Either inflate overload builds the view tree from R.layout.fragment_driver_profile and
 * hands its root to bind. bind finds each required child by ID and stops with an exception at the
 * first one that is absent. Only when every view is found does it pass the full set to the private
 * constructor. The resulting object never changes: every field is final and set once, and getRoot
 * returns the CoordinatorLayout at the top of the tree.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.profile.ProfileStatisticView;
import com.melriro.telematics.trips.details.ui.NonScrollableNestedScrollView;
import com.melriro.telematics.views.AvatarImageView;

/**
 * Implements ViewBinding so code that handles bindings in general can still reach the root through
 * getRoot. Instances come only from bind, because the constructor is private.
 */
public final class FragmentDriverProfileBinding implements ViewBinding {
    /**
     * Top of the inflated tree, kept private and exposed through getRoot, which narrows the
     * declared return type to CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each public field below is final and marked non-null. bind sets all of them before
     * returning, so none is null on a returned binding.
     */
    @NonNull
    public final TextView addDriver;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final ConstraintLayout buttonsContainer;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final Button editBtn;

    @NonNull
    public final ImageView editIcon;

    @NonNull
    public final TextView guestTitle;

    @NonNull
    public final RecyclerView guestVehicleListView;

    @NonNull
    public final TextView guestVehicleTitle;

    @NonNull
    public final RecyclerView guestsListView;

    @NonNull
    public final Button linkBtn;

    /**
     * Refers to the same object as the root, since bind assigns it from the cast root rather than
     * looking it up by ID. Changes made through either reference affect one view.
     */
    @NonNull
    public final CoordinatorLayout mainContainer;

    @NonNull
    public final RecyclerView myVehicleListView;

    @NonNull
    public final TextView myVehicleTitle;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayoutCompat nameContainer;

    @NonNull
    public final NonScrollableNestedScrollView scrollContainer;

    @NonNull
    public final ProfileStatisticView statisticView;

    @NonNull
    public final FrameLayout statisticsFrame;

    @NonNull
    public final SwipeRefreshLayout swipeRefresher;

    @NonNull
    public final Toolbar toolBarLayout;

    /**
     * Stores the references without checking them. The non-null guarantee rests on bind having
     * already rejected any missing view before this is called.
     */
    private FragmentDriverProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addDriver,
            @NonNull AppBarLayout appBarLayout, @NonNull AvatarImageView avatar,
            @NonNull ConstraintLayout buttonsContainer, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull Button editBtn, @NonNull ImageView editIcon, @NonNull TextView guestTitle,
            @NonNull RecyclerView guestVehicleListView, @NonNull TextView guestVehicleTitle,
            @NonNull RecyclerView guestsListView, @NonNull Button linkBtn, @NonNull CoordinatorLayout mainContainer,
            @NonNull RecyclerView myVehicleListView, @NonNull TextView myVehicleTitle, @NonNull TextView name,
            @NonNull LinearLayoutCompat nameContainer, @NonNull NonScrollableNestedScrollView scrollContainer,
            @NonNull ProfileStatisticView statisticView, @NonNull FrameLayout statisticsFrame,
            @NonNull SwipeRefreshLayout swipeRefresher, @NonNull Toolbar toolBarLayout) {
        this.rootView = rootView;
        this.addDriver = addDriver;
        this.appBarLayout = appBarLayout;
        this.avatar = avatar;
        this.buttonsContainer = buttonsContainer;
        this.collapsingToolbar = collapsingToolbar;
        this.editBtn = editBtn;
        this.editIcon = editIcon;
        this.guestTitle = guestTitle;
        this.guestVehicleListView = guestVehicleListView;
        this.guestVehicleTitle = guestVehicleTitle;
        this.guestsListView = guestsListView;
        this.linkBtn = linkBtn;
        this.mainContainer = mainContainer;
        this.myVehicleListView = myVehicleListView;
        this.myVehicleTitle = myVehicleTitle;
        this.name = name;
        this.nameContainer = nameContainer;
        this.scrollContainer = scrollContainer;
        this.statisticView = statisticView;
        this.statisticsFrame = statisticsFrame;
        this.swipeRefresher = swipeRefresher;
        this.toolBarLayout = toolBarLayout;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDriverProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without parent layout params and left
        // detached. The caller must place it in a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDriverProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches afterwards. This way bind receives
        // the layout's own root, not the parent it was added to. Passing parent still lets the
        // inflater build the root's layout params from it.
        View root = inflater.inflate(R.layout.fragment_driver_profile, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in a fixed order inside the labeled block. The id local is set
     * before each lookup, so a break leaves it holding the ID of the first missing view. rootView
     * must be a CoordinatorLayout, or the casts below throw ClassCastException.
     */
    @NonNull
    public static FragmentDriverProfileBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this label skips the return and falls through to the single error path
        // after the block. This replaces a separate throw after each lookup.
        missingId: {
            id = R.id.add_driver;
            // findChildViewById returns null when no view under the root carries the ID. Its
            // generic result is cast to the declared type at assignment, so a view with this ID
            // but another class fails with ClassCastException rather than the missing-view error.
            TextView addDriver = ViewBindings.findChildViewById(rootView, id);
            if (addDriver == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.avatar;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.buttonsContainer;
            ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonsContainer == null) {
                break missingId;
            }

            id = R.id.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.editBtn;
            Button editBtn = ViewBindings.findChildViewById(rootView, id);
            if (editBtn == null) {
                break missingId;
            }

            id = R.id.edit_icon;
            ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }

            id = R.id.guest_title;
            TextView guestTitle = ViewBindings.findChildViewById(rootView, id);
            if (guestTitle == null) {
                break missingId;
            }

            id = R.id.guest_vehicle_list_view;
            RecyclerView guestVehicleListView = ViewBindings.findChildViewById(rootView, id);
            if (guestVehicleListView == null) {
                break missingId;
            }

            id = R.id.guest_vehicle_title;
            TextView guestVehicleTitle = ViewBindings.findChildViewById(rootView, id);
            if (guestVehicleTitle == null) {
                break missingId;
            }

            id = R.id.guests_list_view;
            RecyclerView guestsListView = ViewBindings.findChildViewById(rootView, id);
            if (guestsListView == null) {
                break missingId;
            }

            id = R.id.linkBtn;
            Button linkBtn = ViewBindings.findChildViewById(rootView, id);
            if (linkBtn == null) {
                break missingId;
            }

            // The root itself serves as mainContainer, so it needs no lookup and no null check.
            // The cast fails if the layout's root is some other type.
            CoordinatorLayout mainContainer = (CoordinatorLayout) rootView;

            id = R.id.my_vehicle_list_view;
            RecyclerView myVehicleListView = ViewBindings.findChildViewById(rootView, id);
            if (myVehicleListView == null) {
                break missingId;
            }

            id = R.id.my_vehicle_title;
            TextView myVehicleTitle = ViewBindings.findChildViewById(rootView, id);
            if (myVehicleTitle == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nameContainer;
            LinearLayoutCompat nameContainer = ViewBindings.findChildViewById(rootView, id);
            if (nameContainer == null) {
                break missingId;
            }

            id = R.id.scroll_container;
            NonScrollableNestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.statistic_view;
            ProfileStatisticView statisticView = ViewBindings.findChildViewById(rootView, id);
            if (statisticView == null) {
                break missingId;
            }

            id = R.id.statisticsFrame;
            FrameLayout statisticsFrame = ViewBindings.findChildViewById(rootView, id);
            if (statisticsFrame == null) {
                break missingId;
            }

            id = R.id.swipeRefresher;
            SwipeRefreshLayout swipeRefresher = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresher == null) {
                break missingId;
            }

            id = R.id.toolBarLayout;
            Toolbar toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded, so all arguments are non-null.
            return new FragmentDriverProfileBinding((CoordinatorLayout) rootView, addDriver, appBarLayout, avatar,
                buttonsContainer, collapsingToolbar, editBtn, editIcon, guestTitle, guestVehicleListView,
                guestVehicleTitle, guestsListView, linkBtn, mainContainer, myVehicleListView, myVehicleTitle, name,
                nameContainer, scrollContainer, statisticView, statisticsFrame, swipeRefresher, toolBarLayout);
        }
        // For example, if both edit_icon and name are absent, the break after edit_icon fires
        // first and the message names edit_icon. getResourceName returns the full
        // package:type/entry form. It throws Resources.NotFoundException if the ID has no resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException even though nothing was dereferenced, so code
        // that catches by type must catch that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
