/*
 * Performs the onboarding screen transitions for one container. Each show method builds or reuses
 * a fragment, fills in its arguments and listener, and swaps it into R.id.content with a
 * back-stack entry. The welcome, EULA and reauthentication fragments are single instances held for
 * the manager's lifetime; the other screens are created fresh on every call. The EULA fragment's
 * agreement listener doubles as a marker of whether it has been set up: once it is set, later
 * calls edit the existing arguments instead of replacing them. Call setOnBoardingListeners before
 * the show methods, because several of them copy the listener into the fragment at call time.
 */
package com.melriro.telematics.authentication.onboarding;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.LogonFragment;
import com.melriro.telematics.authentication.ReauthenticationFragment;
import com.melriro.telematics.authentication.onboarding.activation.changePassword.CreatePasswordFragment;
import com.melriro.telematics.authentication.onboarding.activation.forgotPassword.view.ForgotPasswordFragment;
import com.melriro.telematics.authentication.onboarding.activation.resetPassword.view.ResetPasswordFragment;
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsFragment;
import com.melriro.telematics.authentication.onboarding.firstpage.OnBoardingWelcomeFragment;
import com.melriro.telematics.crashlytics.CrashlyticsAcceptanceFragment;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.profile.activation.NewAccountEditProfileFragment;

public class OnBoardingFragmentManager {

    /**
     * Created with the manager, so every call shows the same instance.
     */
    private OnBoardingWelcomeFragment welcomeFragment = new OnBoardingWelcomeFragment();
    /**
     * One shared instance. Its agreement listener being non-null means showEULAFragment has
     * already configured it.
     */
    private OnBoardingEULAFragment eulaFragment = new OnBoardingEULAFragment();
    private ReauthenticationFragment reauthenticationFragment = new ReauthenticationFragment();
    private NewAccountEditProfileFragment newAccountEditProfileFragment = new NewAccountEditProfileFragment();
    /**
     * Copied into fragments when they are shown. It is null until setOnBoardingListeners runs.
     */
    private OnBoardingListener onBoardingListener;

    /**
     * Shows the EULA as read-only text. Without a listener, a fresh bundle replaces any earlier
     * arguments. With a listener, only the two flags change, and values such as the user id and
     * account info keep their earlier values.
     */
    public void showAboutEULAFragment(FragmentManager fragmentManager, boolean activationSteps) {

        if (eulaFragment.getAgreementListener() == null) {

            Bundle bundle = new Bundle();
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationSteps);
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_SHOW_TEXT_ONLY, true);
            this.eulaFragment.setArguments(bundle);

            replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);

        } else {

            // getArguments() is non-null here because the listener is set only in
            // showEULAFragment, which sets the arguments in the same step.
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationSteps);
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_SHOW_TEXT_ONLY, true);

            // On activation steps no transaction is made, and the fragment reloads its text in
            // place. Otherwise it is swapped in again with a new back-stack entry.
            if(!activationSteps) {
                replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);
            } else {
                eulaFragment.loadEULAtext();
            }

        }
    }

    /**
     * Same as the full overload with no user id, so the fragment falls back to the session's user
     * id.
     */
    public void showEULAFragment(FragmentManager fragmentManager, OnBoardingEULAFragment.OnBoardingAgreementListener agreementListener, boolean activationStep, AccountActivationInfo info, boolean isPolicyOwner) {
        showEULAFragment(fragmentManager, agreementListener, activationStep, info, isPolicyOwner, null);
    }

    /**
     * The first call stores the listener, which stops later calls from rebuilding the bundle.
     * Later calls overwrite every argument this method owns and switch off text-only mode.
     */
    public void showEULAFragment(FragmentManager fragmentManager, OnBoardingEULAFragment.OnBoardingAgreementListener agreementListener, boolean activationStep, AccountActivationInfo info, boolean isPolicyOwner, String userId) {

        if (eulaFragment.getAgreementListener() == null) {

            Bundle bundle = new Bundle();
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationStep);
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_IS_POLICY_OWNER, isPolicyOwner);
            bundle.putParcelable(OnBoardingEULAFragment.EXTRA_ACCOUNT_ACTIOVATION_INFO, info);
            bundle.putString(OnBoardingEULAFragment.EXTRA_USER_ID, userId);
            this.eulaFragment.setArguments(bundle);
            this.eulaFragment.setAgreementListener(agreementListener);
            // Self-activation on agree needs this listener, so it is refreshed on both paths.
            eulaFragment.mOnboardingListener = onBoardingListener;

            replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);

        } else {

            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationStep);
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_IS_POLICY_OWNER, isPolicyOwner);
            eulaFragment.getArguments().putParcelable(OnBoardingEULAFragment.EXTRA_ACCOUNT_ACTIOVATION_INFO, info);
            eulaFragment.getArguments().putString(OnBoardingEULAFragment.EXTRA_USER_ID, userId);
            // Cleared explicitly, because an earlier About call may have set it on the same shared
            // bundle.
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_SHOW_TEXT_ONLY, false);
            eulaFragment.mOnboardingListener = onBoardingListener;

            if(!activationStep) {
                replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);
            } else {
                eulaFragment.loadEULAtext();
            }

        }
    }

    /**
     * In the else branch, user id, analytics and labs flags are updated along with activation
     * steps and text-only; other values keep their earlier values.
     */
    public void showAboutEULAFragment(FragmentManager fragmentManager, boolean activationSteps,
                                      boolean showAnalyticsEula, String userId, boolean showLabsEula) {

        if (eulaFragment.getAgreementListener() == null) {

            Bundle bundle = new Bundle();
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationSteps);
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_SHOW_TEXT_ONLY, true);
            // A null user id is left out here and removed in the else branch, so loadEULAtext
            // falls back to the session's user id.
            if (userId != null) {
                bundle.putString(OnBoardingEULAFragment.EXTRA_USER_ID, userId);
            }
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_ANALYTICS_INFO, showAnalyticsEula);
            bundle.putBoolean(OnBoardingEULAFragment.EXTRA_LABS_INFO, showLabsEula);
            this.eulaFragment.setArguments(bundle);

            replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);

        } else {

            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_ACTIVATION_STEPS, activationSteps);
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_SHOW_TEXT_ONLY, true);
            if (userId != null) {
                eulaFragment.getArguments().putString(OnBoardingEULAFragment.EXTRA_USER_ID, userId);
            } else {
                eulaFragment.getArguments().remove(OnBoardingEULAFragment.EXTRA_USER_ID);
            }
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_ANALYTICS_INFO, showAnalyticsEula);
            eulaFragment.getArguments().putBoolean(OnBoardingEULAFragment.EXTRA_LABS_INFO, showLabsEula);

            if(!activationSteps) {
                replaceFragment(eulaFragment, OnBoardingEULAFragment.TAG, fragmentManager);
            } else {
                eulaFragment.loadEULAtext();
            }

        }
    }

    /**
     * Adds a back-stack entry named by the tag, so Back returns to the previous screen.
     * commitAllowingStateLoss lets the switch happen even after the activity has saved its state,
     * but then the change may be lost if that state is restored.
     */
    private void replaceFragment(Fragment fragment, String tag, FragmentManager fragmentManager) {

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment, tag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Also applies the listener to the reauthentication fragment straight away, because that
     * instance is created with the manager rather than on each call.
     */
    public void setOnBoardingListeners(OnBoardingListener onBoardingListener) {
        this.onBoardingListener = onBoardingListener;
        reauthenticationFragment.setOnNextListener(onBoardingListener);
    }

    public void showCrashlyticsAcceptanceFragment(FragmentManager fragmentManager) {
        CrashlyticsAcceptanceFragment crashlyticsFragment = new CrashlyticsAcceptanceFragment();
        replaceFragment(crashlyticsFragment, "CrashlyticsConsent", fragmentManager);
    }

    public void showCredentialsFragment(FragmentManager fragmentManager, AccountActivationInfo info) {
        CreatePasswordFragment changePassword = new CreatePasswordFragment();
        changePassword.setOnNextListener(onBoardingListener);
        Bundle args = new Bundle();
        // The activation info goes under a literal key, which CreatePasswordFragment must read
        // using the same string.
        args.putParcelable("account activation info", info);
        changePassword.setArguments(args);

        replaceFragment(changePassword, CreatePasswordFragment.Companion.getTAG(), fragmentManager);
    }

    public void showDeclarations(FragmentManager fragmentManager, AccountActivationInfo info,
                                 boolean isPolicyOwner, String userId) {


        Bundle bundle = new Bundle();
        bundle.putBoolean(OnBoardingEULAFragment.EXTRA_IS_POLICY_OWNER, isPolicyOwner);
        // Uses its own literal key rather than the EULA fragment's constant, so
        // DeclarationsFragment must read this exact spelling.
        bundle.putParcelable("com.melriro.telematics.authentication.onboarding.EXTRA_ACCOUNT_ACTIVATION_INFO", info);
        bundle.putString(OnBoardingEULAFragment.EXTRA_USER_ID, userId);

        DeclarationsFragment declarationsFragment = new DeclarationsFragment();
        declarationsFragment.setArguments(bundle);

        replaceFragment(declarationsFragment, "DeclarationsFragment", fragmentManager);
    }

    public void showForgotPasswordFragment(FragmentManager fragmentManager, @Nullable Bundle savedInstanceState) {

        ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
        // The caller's bundle, which may be null, becomes the fragment's arguments unchanged.
        forgotPasswordFragment.setArguments(savedInstanceState);
        replaceFragment(forgotPasswordFragment, "ForgotPassword", fragmentManager);
    }

    public void showLogonFragment(FragmentManager fragmentManager, @Nullable Bundle savedInstanceState) {

        LogonFragment logonFragment = new LogonFragment();
        logonFragment.setArguments(savedInstanceState);
        logonFragment.setOnNextListener(onBoardingListener);
        // Shares BaseLoginFragment.TAG with the reauthentication screen, so both use the same
        // fragment and back-stack tag.
        replaceFragment(logonFragment, BaseLoginFragment.TAG, fragmentManager);
    }

    public void showNewAccountProfileEditFragment(FragmentManager fragmentManager, @Nullable Bundle savedInstanceState) {

        Fragment editFragment = new NewAccountEditProfileFragment();
        editFragment.setArguments(savedInstanceState);
        replaceFragment(editFragment, "NewAccountEditProfileFragment", fragmentManager);
    }

    public void showOnBoardingGuestDriverFragment(FragmentManager fragmentManager,
                                                  boolean isTrial, Bundle savedInstanceState) {

        OnBoardingGuestDriverFragment onBoardingGuestDriverFragment =
                new OnBoardingGuestDriverFragment();
        onBoardingGuestDriverFragment.setOnNextListener(onBoardingListener);

        // A passed-in bundle is reused, not copied, so the caller's bundle gains the trial flag
        // too.
        Bundle options = savedInstanceState == null ? new Bundle() : savedInstanceState;

        options.putBoolean("extra is trial discount", isTrial);

        onBoardingGuestDriverFragment.setArguments(options);

        replaceFragment(onBoardingGuestDriverFragment, "OnBoardingGuestDriverFragment", fragmentManager);
    }

    public void showOnBoardingPolicyOwnerFragment(FragmentManager fragmentManager) {

        OnBoardingActivateBaseFragment onBoardingPolicyOwnerFragment
                = new OnBoardingPolicyOwnerFragment();
        onBoardingPolicyOwnerFragment.setOnNextListener(onBoardingListener);
        replaceFragment(onBoardingPolicyOwnerFragment, "OnBoardingPolicyOwnerFragment", fragmentManager);
    }

    public void showOnBoardingWelcomeFragment(FragmentManager fragmentManager) {

        // Re-adds the single welcome instance on each call.
        replaceFragment(welcomeFragment, "OnBoardingWelcomeFragment", fragmentManager);
    }

    public void showReauthenticateFragment(FragmentManager fragmentManager) {

        Log.e("OnBoardingFragmentManager", "showReauthenticateFragment");
        replaceFragment(reauthenticationFragment, BaseLoginFragment.TAG, fragmentManager);
    }

    public void showResetPasswordFragment(FragmentManager fragmentManager, String userName) {

        Fragment resetPasswordFragment = new ResetPasswordFragment();

        Bundle options = null;

        // Arguments are set only for a non-empty user name; otherwise the fragment receives none.
        if (userName != null && !userName.isEmpty()) {
            options = new Bundle();
            options.putString("username", userName);
            resetPasswordFragment.setArguments(options);
        }

        replaceFragment(resetPasswordFragment, "ResetPassword", fragmentManager);
    }
}
