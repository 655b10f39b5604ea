package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * A view binding class for the {@code fragment_profile_driving_history.xml} layout file.
 * It holds references to the views of that layout that have an ID.
 */
public final class FragmentProfileDrivingHistoryBinding implements ViewBinding {
    /**
     * Cast from the view given to bind(). All three bound children are non-null because bind()
     * constructs only after each lookup succeeds.
     */
    @NonNull
    private final RelativeLayout rootView;

    // Public fields for each view with an ID.
    // The name corresponds to the ID in camelCase.
    @NonNull
    public final TextView noDataTextView;
    @NonNull
    public final ProgressBar profilePb;
    @NonNull
    public final RecyclerView recycler;

    /**
     * Inflates the layout without a parent and binds it.
     */
    @NonNull
    public static FragmentProfileDrivingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes unapplied until it is added to a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to the parent, and binds it.
     */
    @NonNull
    public static FragmentProfileDrivingHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Inflated unattached so the layout root is returned and bound. The parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.fragment_profile_driving_history, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Private constructor to be used by the bind method.
     */
    private FragmentProfileDrivingHistoryBinding(@NonNull RelativeLayout rootView,
                                                 @NonNull TextView noDataTextView,
                                                 @NonNull ProgressBar profilePb,
                                                 @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.noDataTextView = noDataTextView;
        this.profilePb = profilePb;
        this.recycler = recycler;
    }

    /**
     * Creates an instance of this class for an already inflated view hierarchy.
     *
     * @param rootView The root view of the inflated layout.
     * @return An instance of FragmentProfileDrivingHistoryBinding.
     */
    @NonNull
    public static FragmentProfileDrivingHistoryBinding bind(@NonNull View rootView) {
        // The IDs are referenced from the R.java file generated at compile time.
        int id;
        // Labeled block. The checks run in the order noDataTextView, profilePb, recycler. The
        // first null one breaks out with id holding its ID.
        missingId: {
        id = R.id.no_data_text_view;
        TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
        if (noDataTextView  == null) {
            break missingId;
        }

        id = R.id.profile_pb;
        ProgressBar profilePb = ViewBindings.findChildViewById(rootView, id);
        if (profilePb  == null) {
            break missingId;
        }

        id = R.id.recycler;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler  == null) {
            break missingId;
        }

        // A root that is not a RelativeLayout fails this cast with ClassCastException.
        return new FragmentProfileDrivingHistoryBinding((RelativeLayout) rootView, noDataTextView,
                profilePb, recycler);
        }
        // This will be thrown if any of the findChildViewById calls return null.
        // It shows the ID of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/profile_pb".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
