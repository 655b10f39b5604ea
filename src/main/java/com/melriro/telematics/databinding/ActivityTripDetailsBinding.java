package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_trip_details} layout.
 *
 * <p>This class provides direct access to the layouts root view and two critical child views eliminating
 * the need for traditional {@code findViewById()} calls and reducing boilerplate code.</p>
 */
public final class ActivityTripDetailsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Inflates a new {@link ActivityTripDetailsBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityTripDetailsBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToRoot) {
        // With attachToRoot false, inflate returns the layout root itself rather than parent.
        // Passing parent still gives that root matching layout params.
        View root = inflater.inflate(R.layout.activity_trip_details, parent, false);
        // When attachToRoot is true, parent must be non-null, since addView is called on it
        // directly.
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
    public static ActivityTripDetailsBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id, so a thrown message names the view that was just looked for.
        int id;

        // Locate the FrameLayout container by ID.
        id = R.id.container;
        // Lookups run top to bottom, and the first missing view ends bind with a
        // NullPointerException naming its resource.
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Get a direct reference to the root view.
        ConstraintLayout root = (ConstraintLayout) rootView;

        // Locate the MaterialToolbar by ID.
        id = R.id.toolbar;
        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // root and rootView are the same ConstraintLayout, taken by cast rather than by lookup, so
        // that field is never reported missing. The cast throws if the layout root has another
        // type.
        return new ActivityTripDetailsBinding(root, container, root, toolbar);
    }

    /**
     * Private: only bind builds instances, after all required views were found.
     */
    private ActivityTripDetailsBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull FrameLayout container,
                                       @NonNull ConstraintLayout root,
                                       @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.root = root;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
