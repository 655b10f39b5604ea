package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.melriro.telematics.R;

/**
 * ViewBinding implementation for the {@code activity_video} layout.
 *
 * <p>This class provides direct access to the layout's root view and its single child view
 * (the ExoPlayer {@link PlayerView}), eliminating the need for traditional {@code findViewById()}
 * calls and reducing boilerplate code.</p>
 */
public final class ActivityVideoBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayerView playerView;

    /**
     * Inflates a new {@link ActivityVideoBinding} instance from a {@link LayoutInflater}.
     *
     * @param inflater the layout inflater used to inflate the view
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new {@link ActivityVideoBinding} instance from a {@link LayoutInflater} and parent container.
     *
     * @param inflater the layout inflater used to inflate the view
     * @param parent the parent {@link ViewGroup} to attach the inflated view to (can be null)
     * @param attachToRoot whether to attach the inflated view to the root
     * @return a new binding instance for the layout
     */
    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToRoot) {
        // attachToRoot is false so inflate returns the layout root itself, not parent. Passing
        // parent still lets the root get matching layout params.
        View root = inflater.inflate(R.layout.activity_video, parent, false);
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
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        int id;

        // Find the PlayerView by ID.
        id = R.id.playerView;
        // The view with this ID must be an ExoPlayer PlayerView. Any other type throws
        // ClassCastException at this assignment.
        PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
        if (playerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }

        // The cast runs after the lookup, so a missing playerView is reported before a wrong root
        // type.
        return new ActivityVideoBinding((ConstraintLayout) rootView, playerView);
    }

    /**
     * Private: instances come only from bind, after the PlayerView was found.
     */
    private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
