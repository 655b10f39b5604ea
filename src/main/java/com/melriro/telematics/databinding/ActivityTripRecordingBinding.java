package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_trip_recording} layout.
 *
 * <p>This class provides direct access to the layout's root view and two child views, eliminating
 * the need for traditional {@code findViewById()} calls and reducing boilerplate code.</p>
 */
public final class ActivityTripRecordingBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout backgroundContainer;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ConstraintLayout root;

    /**
     * Inflates a new {@link ActivityTripRecordingBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityTripRecordingBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityTripRecordingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToRoot) {
        // attachToRoot is false so inflate returns the layout root itself rather than parent. The
        // parent is passed only so the root gets fitting layout params.
        View root = inflater.inflate(R.layout.activity_trip_recording, parent, false);
        // A true attachToRoot requires a non-null parent, since addView is called on it directly.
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
    public static ActivityTripRecordingBinding bind(@NonNull View rootView) {
        // Reused for each lookup so the exception message names the view that was just searched
        // for.
        int id;

        // Locate the LinearLayout container by ID.
        id = R.id.backgroundContainer;
        // Lookups run in order and bind stops at the first missing view, reporting only that one.
        LinearLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
        if (backgroundContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Locate the FrameLayout container by ID.
        id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // Get a direct reference to the root view.
        ConstraintLayout root = (ConstraintLayout) rootView;

        // root fills both rootView and root, so the two fields always refer to the same
        // ConstraintLayout. The cast throws ClassCastException if the layout root has another
        // type.
        return new ActivityTripRecordingBinding(root, backgroundContainer, fragmentContainer, root);
    }

    /**
     * Private: only bind creates instances, after both required child views were found.
     */
    private ActivityTripRecordingBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull LinearLayout backgroundContainer,
                                         @NonNull FrameLayout fragmentContainer,
                                         @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.backgroundContainer = backgroundContainer;
        this.fragmentContainer = fragmentContainer;
        this.root = root;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
