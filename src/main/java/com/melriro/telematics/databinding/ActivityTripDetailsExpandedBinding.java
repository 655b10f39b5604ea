package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_trip_details_expanded} layout.
 *
 * <p>This class provides direct access to the layouts root view and eleven child views including
 * two MaterialButtons, a ProgressBar, an ExpandableListView, a MaterialToolbar, and several layout
 * container views eliminating the need for traditional {@code findViewById()} calls and reducing
 * boilerplate code.</p>
 */
public final class ActivityTripDetailsExpandedBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout buttonLinearLayout;

    @NonNull
    public final MaterialButton buttonMapView;

    @NonNull
    public final MaterialButton buttonSatellite;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ExpandableListView detailsListView;

    @NonNull
    public final LinearLayout expandableBottomSheet;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout progressContainer;

    /**
     * Same object as rootView. It is set from the cast in bind, not from a child lookup, so it can
     * never be missing.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final FrameLayout tripDetailsExpandedFrameMap;

    /**
     * Inflates a new {@link ActivityTripDetailsExpandedBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripDetailsExpandedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityTripDetailsExpandedBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripDetailsExpandedBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToRoot) {
        // attachToRoot is false here so inflate returns the layout's own root, not parent, and
        // bind receives that root. Passing parent still lets the inflater create layout params
        // suited to it.
        View root = inflater.inflate(R.layout.activity_trip_details_expanded, parent, false);
        // A true attachToRoot requires a non-null parent, because addView is called on it without
        // a check.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated view hierarchy to a new binding instance.
     *
     * @param rootView the root view of the layout
     * @return a new binding instance for the inflated layout
     */
    @NonNull
    public static ActivityTripDetailsExpandedBinding bind(@NonNull View rootView) {
        // One variable is reused across all lookups, so each exception message names exactly the
        // ID being searched at that moment.
        int id;

        // Find LinearLayout button_linear_layout
        id = R.id.button_linear_layout;
        // Lookups run in the order below and stop at the first view not found. When several views
        // are missing, only the first one is reported.
        LinearLayout buttonLinearLayout = ViewBindings.findChildViewById(rootView, id);
        if (buttonLinearLayout == null) {
            // getResourceName returns the full package:type/entry name, so the message shows which
            // ID was absent.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find MaterialButton button_map_view
        id = R.id.button_map_view;
        MaterialButton buttonMapView = ViewBindings.findChildViewById(rootView, id);
        if (buttonMapView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find MaterialButton button_satellite
        id = R.id.button_satellite;
        MaterialButton buttonSatellite = ViewBindings.findChildViewById(rootView, id);
        if (buttonSatellite == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find CoordinatorLayout coordinatorLayout
        id = R.id.coordinatorLayout;
        CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
        if (coordinatorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find ExpandableListView details_list_view
        id = R.id.details_list_view;
        // The lookup is typed by assignment. A view with this ID that is not an ExpandableListView
        // causes a ClassCastException here instead of a null result.
        ExpandableListView detailsListView = ViewBindings.findChildViewById(rootView, id);
        if (detailsListView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find LinearLayout expandable_bottom_sheet
        id = R.id.expandable_bottom_sheet;
        LinearLayout expandableBottomSheet = ViewBindings.findChildViewById(rootView, id);
        if (expandableBottomSheet == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find ProgressBar progressBar
        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find FrameLayout progressContainer
        id = R.id.progressContainer;
        FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
        if (progressContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Get a direct reference to the root view.
        ConstraintLayout root = (ConstraintLayout) rootView;

        // Find MaterialToolbar toolbar
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find LinearLayout topLayout
        id = R.id.topLayout;
        LinearLayout foundTopLayout = ViewBindings.findChildViewById(rootView, id);
        if (foundTopLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Find FrameLayout trip_details_expanded_frame_map
        id = R.id.trip_details_expanded_frame_map;
        FrameLayout tripDetailsExpandedFrameMap = ViewBindings.findChildViewById(rootView, id);
        if (tripDetailsExpandedFrameMap == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Arguments must follow the constructor's parameter order, and root fills both rootView
        // and root, so those two fields always hold the same object. Several parameters share a
        // type: three LinearLayouts, two FrameLayouts and two MaterialButtons. A swap among them
        // would still compile but bind the wrong views.
        return new ActivityTripDetailsExpandedBinding(root, buttonLinearLayout, buttonMapView, buttonSatellite, coordinatorLayout,
                detailsListView, expandableBottomSheet, progressBar, progressContainer, root, toolbar, foundTopLayout, tripDetailsExpandedFrameMap);
    }

    /**
     * Private: instances exist only through bind, so every field is non-null once constructed.
     */
    private ActivityTripDetailsExpandedBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull LinearLayout buttonLinearLayout,
                                               @NonNull MaterialButton buttonMapView,
                                               @NonNull MaterialButton buttonSatellite,
                                               @NonNull CoordinatorLayout coordinatorLayout,
                                               @NonNull ExpandableListView detailsListView,
                                               @NonNull LinearLayout expandableBottomSheet,
                                               @NonNull ProgressBar progressBar,
                                               @NonNull FrameLayout progressContainer,
                                               @NonNull ConstraintLayout root,
                                               @NonNull MaterialToolbar toolbar,
                                               @NonNull LinearLayout topLayout,
                                               @NonNull FrameLayout tripDetailsExpandedFrameMap) {
        this.rootView = rootView;
        this.buttonLinearLayout = buttonLinearLayout;
        this.buttonMapView = buttonMapView;
        this.buttonSatellite = buttonSatellite;
        this.coordinatorLayout = coordinatorLayout;
        this.detailsListView = detailsListView;
        this.expandableBottomSheet = expandableBottomSheet;
        this.progressBar = progressBar;
        this.progressContainer = progressContainer;
        this.root = root;
        this.toolbar = toolbar;
        this.topLayout = topLayout;
        this.tripDetailsExpandedFrameMap = tripDetailsExpandedFrameMap;
    }

    /**
     * Returns the same object as the public root field.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
