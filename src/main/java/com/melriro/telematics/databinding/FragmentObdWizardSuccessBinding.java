package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * A view binding class for the {@code fragment_obd_wizard_success.xml} layout file.
 * It holds references to the views of that layout that have an ID.
 */
public final class FragmentObdWizardSuccessBinding implements ViewBinding {
    /**
     * Same object that bind() received, cast to RelativeLayout. btObdSuccessAction is non-null
     * because bind() constructs only after its lookup succeeds.
     */
    @NonNull
    private final RelativeLayout rootView;

    // Public fields for each view with an ID.
    // The name corresponds to the ID in camelCase.
    @NonNull
    public final Button btObdSuccessAction;

    /**
     * Inflates the layout without a parent and binds it.
     */
    @NonNull
    public static FragmentObdWizardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to the parent, and binds it.
     */
    @NonNull
    public static FragmentObdWizardSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflated unattached so the layout root, not the parent, is returned and bound. The
        // parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_obd_wizard_success, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, otherwise this throws
            // NullPointerException.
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
    private FragmentObdWizardSuccessBinding(@NonNull RelativeLayout rootView,
                                            @NonNull Button btObdSuccessAction) {
        this.rootView = rootView;
        this.btObdSuccessAction = btObdSuccessAction;
    }

    /**
     * Creates an instance of this class for an already inflated view hierarchy.
     *
     * @param rootView The root view of the inflated layout.
     * @return An instance of FragmentObdWizardSuccessBinding.
     */
    @NonNull
    public static FragmentObdWizardSuccessBinding bind(@NonNull View rootView) {
        // The IDs are referenced from the R.java file generated at compile time.
        int id;
        // The single required view. A null lookup breaks to the throw below with id still set to
        // R.id.bt_obd_success_action.
        missingId: {
        id = R.id.bt_obd_success_action;
        Button btObdSuccessAction = ViewBindings.findChildViewById(rootView, id);
        if (btObdSuccessAction  == null) {
            break missingId;
        }

        // A root that is not a RelativeLayout fails here with ClassCastException.
        return new FragmentObdWizardSuccessBinding((RelativeLayout) rootView, btObdSuccessAction);
        }
        // This will be thrown if the findChildViewById call returns null.
        // It shows the ID of the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // For example: "Missing required view with ID: <package>:id/bt_obd_success_action".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
