/*
 * Holds direct, typed references to the views of the policy-owner onboarding layout: policy number
 * and activation code inputs with their containers, a checkbox, an activate button inside a frame,
 * three floating action buttons in a help container, InfoViews and a progress bar. Both inflate
 * methods end in bind, which finds fifteen views by ID in a fixed order and binds the root itself
 * twice, as rootView and as linearLayout2. If every lookup succeeds, the private constructor
 * stores all the views in final fields. If a lookup fails, bind throws naming the first absent ID.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;

/**
 * A view binding class for the {@code fragment_onboarding_policy_owner.xml} layout file.
 * It holds references to the views of that layout that have an ID.
 */
public final class FragmentOnboardingPolicyOwnerBinding implements ViewBinding {
    /**
     * The same object as linearLayout2, because bind passes the root view for both constructor
     * arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    // Public fields for each view with an ID.
    // The name corresponds to the ID in camelCase.
    @NonNull
    public final Button activateAccountBtn;
    /**
     * Every view field is set once in the constructor with a value bind has null-checked or cast
     * from the root, so callers can use any of them without null checks.
     */
    @NonNull
    public final EditText activationCode;
    @NonNull
    public final TextInputLayout activationCodeContainer;
    @NonNull
    public final FrameLayout buttonLayout;
    @NonNull
    public final InfoView errorInfoView;
    @NonNull
    public final ExtendedFloatingActionButton fabFaq;
    @NonNull
    public final FloatingActionButton fabMain;
    @NonNull
    public final ExtendedFloatingActionButton fabSupport;
    @NonNull
    public final ConstraintLayout helpContainer;
    @NonNull
    public final ConstraintLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final EditText policyNumber;
    @NonNull
    public final TextInputLayout policyNumberContainer;
    @NonNull
    public final AppCompatCheckBox policyOwnerCheckBox;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final InfoView whereYouCanFindCodes;

    /**
     * Inflates the layout without a parent and binds it.
     */
    @NonNull
    public static FragmentOnboardingPolicyOwnerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no layout parameters from a container, and because
        // attachToParent is false the nullable parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to the parent, and binds it.
     */
    @NonNull
    public static FragmentOnboardingPolicyOwnerBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false even when attachToParent is true. The parent is passed so the root's
        // layout attributes are resolved into LayoutParams for it, and attaching is done below so
        // that bind receives the inflated root instead of the parent.
        View root = inflater.inflate(R.layout.fragment_onboarding_policy_owner, parent, false);
        if (attachToParent) {
            // A NullPointerException results if attachToParent is true but parent is null.
            parent.addView(root);
        }
        // Binding follows the attach, so a missing ID throws with the root already inside the
        // parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view as the public field linearLayout2.
        return rootView;
    }

    /**
     * Private constructor to be used by the bind method.
     */
    private FragmentOnboardingPolicyOwnerBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull Button activateAccountBtn,
                                                 @NonNull EditText activationCode,
                                                 @NonNull TextInputLayout activationCodeContainer,
                                                 @NonNull FrameLayout buttonLayout,
                                                 @NonNull InfoView errorInfoView,
                                                 @NonNull ExtendedFloatingActionButton fabFaq,
                                                 @NonNull FloatingActionButton fabMain,
                                                 @NonNull ExtendedFloatingActionButton fabSupport,
                                                 @NonNull ConstraintLayout helpContainer,
                                                 @NonNull ConstraintLayout linearLayout2,
                                                 @NonNull LinearLayout linearLayout3,
                                                 @NonNull EditText policyNumber,
                                                 @NonNull TextInputLayout policyNumberContainer,
                                                 @NonNull AppCompatCheckBox policyOwnerCheckBox,
                                                 @NonNull ProgressBar progressBar,
                                                 @NonNull InfoView whereYouCanFindCodes) {
        // No checks happen here because bind has already ensured that each argument is non-null.
        this.rootView = rootView;
        this.activateAccountBtn = activateAccountBtn;
        this.activationCode = activationCode;
        this.activationCodeContainer = activationCodeContainer;
        this.buttonLayout = buttonLayout;
        this.errorInfoView = errorInfoView;
        this.fabFaq = fabFaq;
        this.fabMain = fabMain;
        this.fabSupport = fabSupport;
        this.helpContainer = helpContainer;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.policyNumber = policyNumber;
        this.policyNumberContainer = policyNumberContainer;
        this.policyOwnerCheckBox = policyOwnerCheckBox;
        this.progressBar = progressBar;
        this.whereYouCanFindCodes = whereYouCanFindCodes;
    }

    /**
     * Creates an instance of this class for an already inflated view hierarchy.
     *
     * @param rootView The root view of the inflated layout.
     * @return An instance of FragmentOnboardingPolicyOwnerBinding.
     */
    @NonNull
    public static FragmentOnboardingPolicyOwnerBinding bind(@NonNull View rootView) {
        // The IDs are referenced from the R.java file generated at compile time.
        int id;
        // Labeled block: a failed lookup breaks to the throw after it, and only full success
        // returns from inside, so the code after the block runs only on failure.
        missingId: {
        // id is assigned before each lookup so that, after a break, it still holds the failing ID.
        // Lookup order therefore decides which ID is reported when several are absent.
        id = R.id.activate_account_btn;
        // findChildViewById searches beneath rootView and returns null when no view has the ID.
        // The result is cast to the declared type, so a view of another class throws a
        // ClassCastException instead of taking the missing-ID path.
        Button activateAccountBtn = ViewBindings.findChildViewById(rootView, id);
        if (activateAccountBtn  == null) {
            break missingId;
        }

        id = R.id.activation_code;
        EditText activationCode = ViewBindings.findChildViewById(rootView, id);
        if (activationCode  == null) {
            break missingId;
        }

        id = R.id.activation_code_container;
        TextInputLayout activationCodeContainer = ViewBindings.findChildViewById(rootView, id);
        if (activationCodeContainer  == null) {
            break missingId;
        }

        id = R.id.buttonLayout;
        FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
        if (buttonLayout  == null) {
            break missingId;
        }

        id = R.id.error_info_view;
        InfoView errorInfoView = ViewBindings.findChildViewById(rootView, id);
        if (errorInfoView  == null) {
            break missingId;
        }

        id = R.id.fabFaq;
        ExtendedFloatingActionButton fabFaq = ViewBindings.findChildViewById(rootView, id);
        if (fabFaq  == null) {
            break missingId;
        }

        // fabMain is a plain FloatingActionButton while fabFaq and fabSupport are extended ones.
        // If a layout change swaps these classes, the result is a ClassCastException at the
        // assignment.
        id = R.id.fabMain;
        FloatingActionButton fabMain = ViewBindings.findChildViewById(rootView, id);
        if (fabMain  == null) {
            break missingId;
        }

        id = R.id.fabSupport;
        ExtendedFloatingActionButton fabSupport = ViewBindings.findChildViewById(rootView, id);
        if (fabSupport  == null) {
            break missingId;
        }

        id = R.id.helpContainer;
        ConstraintLayout helpContainer = ViewBindings.findChildViewById(rootView, id);
        if (helpContainer  == null) {
            break missingId;
        }

        // The root view itself is also bound as linearLayout2.
        ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

        // linearLayout2, set just above, is the root cast rather than a searched child, so it has
        // no null check and can never be the reported missing ID. That cast runs before the
        // remaining six lookups, so a root of the wrong type fails with a ClassCastException even
        // if a later ID is also absent. A missing ID among the first nine lookups is reported
        // before the cast is reached.
        id = R.id.linearLayout3;
        LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout3  == null) {
            break missingId;
        }

        id = R.id.policy_number;
        EditText policyNumber = ViewBindings.findChildViewById(rootView, id);
        if (policyNumber  == null) {
            break missingId;
        }

        id = R.id.policy_number_container;
        TextInputLayout policyNumberContainer = ViewBindings.findChildViewById(rootView, id);
        if (policyNumberContainer  == null) {
            break missingId;
        }

        // The resource name keeps its mixed-case spelling, so an error message shows
        // policy_owner_checkBox while the field uses camelCase.
        id = R.id.policy_owner_checkBox;
        AppCompatCheckBox policyOwnerCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (policyOwnerCheckBox  == null) {
            break missingId;
        }

        // R.id.progress_bar is the same constant that FragmentNewAccountDataBinding uses, but the
        // search is limited to this root, so only this layout's progress bar can match.
        id = R.id.progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar  == null) {
            break missingId;
        }

        id = R.id.where_you_can_find_codes;
        InfoView whereYouCanFindCodes = ViewBindings.findChildViewById(rootView, id);
        if (whereYouCanFindCodes  == null) {
            break missingId;
        }

        // Reached only after all fifteen lookups succeed. rootView is passed twice, as the root
        // and as linearLayout2, which is why both references point to one object.
        return new FragmentOnboardingPolicyOwnerBinding((ConstraintLayout) rootView,
                activateAccountBtn, activationCode, activationCodeContainer, buttonLayout,
                errorInfoView, fabFaq, fabMain, fabSupport, helpContainer, linearLayout2,
                linearLayout3, policyNumber, policyNumberContainer, policyOwnerCheckBox, progressBar,
                whereYouCanFindCodes);
        }
        // This will be thrown if any of the findChildViewById calls return null.
        // It shows the ID of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the qualified package:type/entry resource
        // name returned by getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
