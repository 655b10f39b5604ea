/*
 * Runs the sign-in and account-onboarding flow in one activity. It swaps page fragments through an
 * OnBoardingFragmentManager, keyed by the OnBoardingPageType kept in currentPage. Fragments report
 * back through the listener interfaces implemented here, and each callback chooses the next page,
 * usually by calling openPage. The start page is read from the launch intent in onCreate and
 * opened in onPostCreate. onNetworkOperationStarted and onNetworkOperationFinished show or hide a
 * shared progress view and hold the cancel handle that back presses use. A successful login leads
 * to the telematics main screen or to profile editing, with an optional detour through the EULA
 * screen.
 */
package com.melriro.telematics.authentication.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentOnAttachListener;

import com.norsatia.mobile.log.Log;
import com.melriro.analytics.core.AnalyticsFunctionalManager;
import com.melriro.analytics.core.AnalyticsPrivacyStatus;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.FragmentResultCallback;
import com.melriro.telematics.ImsFragmentActivity;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.OnBoardingInterface;
import com.melriro.telematics.OpenTelematicsActivityHelper;
import com.melriro.telematics.R;
import com.melriro.telematics.analytics.AnalyticsPreferencesManager;
import com.melriro.telematics.analytics.EnableAnalyticsUseCase;
import com.melriro.telematics.authentication.AccountInactiveDialog;
import com.melriro.telematics.authentication.Credentials;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.authentication.NetworkOperationControls;
import com.melriro.telematics.authentication.ReauthenticationFragment;
import com.melriro.telematics.authentication.onboarding.agreement.DeclarationsFragment;
import com.melriro.telematics.crashlytics.CrashlyticsAcceptanceFragment;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.eula.EulaActivity;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.preferences.manager.RemoteSettingsManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.view.utilities.ViewUtils;
import com.melriro.utility.android.ImsPreferences;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * Receives the callbacks of the onboarding, declarations and network-operation screens, so every
 * page transition is decided in this class rather than inside the fragments.
 */
public class OnBoardActivity extends ImsFragmentActivity
        implements OnBoardingListener,
        NetworkOperationListener,
        DeclarationsFragment.DeclarationsListener,
        OnBoardingInterface {

    /**
     * Despite its name, this extra carries an OnBoardingPageType ordinal, not a flag. onCreate
     * reads it as an int, defaults to the WELCOME ordinal, and ignores values equal to or above
     * the number of page types.
     */
    public static final String PARAM_REAUTHENTICATE =
            "com.melriro.telematics.authentication.onboarding.PARAM_REAUTHENTICATE";
    /**
     * Parcelable AccountActivationInfo extra. Its email and password are later used for the
     * automatic login after activation, and it is passed to the credentials page.
     */
    public static final String PARAM_ACTIVATION_INFO =
            "c.i.t.authentication.onboarding.activation_info";
    private static final String TAG = "OnBoardActivity";
    /**
     * Preference key under which openGuestActivateAccount stores whether the guest activation is a
     * trial.
     */
    public static final String IS_TRIAL = "IsTrial";
    /**
     * Koin lazy injections, resolved on the first getValue call rather than when the activity is
     * constructed.
     */
    private final Lazy<OpenTelematicsActivityHelper> telematicsHelper = KoinJavaComponent.inject(OpenTelematicsActivityHelper.class);
    private final Lazy<AnalyticsFunctionalManager> analyticsManager = KoinJavaComponent.inject(AnalyticsFunctionalManager.class);
    private final Lazy<EnableAnalyticsUseCase> enableAnalyticsUseCase = KoinJavaComponent.inject(EnableAnalyticsUseCase.class);
    private final Lazy<AnalyticsPreferencesManager> analyticsPreferences = KoinJavaComponent.inject(AnalyticsPreferencesManager.class);
    /**
     * Page to open in onPostCreate; it is WELCOME unless the launch intent supplies another
     * ordinal.
     */
    OnBoardingListener.OnBoardingPageType currentPage = OnBoardingListener.OnBoardingPageType.WELCOME;
    /**
     * Hands callbacks to CrashlyticsAcceptanceFragment and DeclarationsFragment instances as they
     * attach, so they need no listener passed when they are created. resultCallback is declared
     * below this lambda, but it is read only when the lambda runs, after field initialisation is
     * complete.
     */
    private final FragmentOnAttachListener fragmentAttachListener = (fragmentManager, fragment) -> {
        if (fragment instanceof CrashlyticsAcceptanceFragment) {
            ((CrashlyticsAcceptanceFragment) fragment).setFragmentResultCallback(OnBoardActivity.this.resultCallback);
        } else if (fragment instanceof DeclarationsFragment) {
            ((DeclarationsFragment) fragment).setDeclarationsListener(OnBoardActivity.this);
        }
    };
    /**
     * Binds the Crashlytics consent result to onCrashlyticsResult.
     */
    private final FragmentResultCallback resultCallback = this::onCrashlyticsResult;
    /**
     * Field initialisers run in order, so this starts as WELCOME, the initial value of
     * currentPage.
     */
    OnBoardingListener.OnBoardingPageType previousPage = currentPage;
    OnBoardingFragmentManager pageFragmentManager;
    private String resetEmail;
    /**
     * Set from the intent extra or by onAccountRequiresActivation, and must be non-null before the
     * post-activation login runs.
     */
    private AccountActivationInfo activationInfo;
    private View progressView;
    private boolean pageChanging = false;
    private boolean isPolicyOwner;
    /**
     * Cancel handle of the running network operation. It is set only when the caller implements
     * NetworkOperationControls and is cleared on every finish.
     */
    private NetworkOperationControls networkControls = null;
    private boolean isTrial;
    private AppConfig appConfig;

    /**
     * Maps the pending analytics choice to a privacy status (true becomes Anonymous, false becomes
     * Off) and applies it. Both callbacks only log and return Unit because they are Kotlin
     * function types.
     */
    private void setUpAnalytics() {
        boolean status = analyticsPreferences.getValue().getPendingAnalyticsState();
        AnalyticsPrivacyStatus privacyStatus = status ? AnalyticsPrivacyStatus.Anonymous : AnalyticsPrivacyStatus.Off;
        enableAnalyticsUseCase.getValue().setUpAnalyticsParameter(
                privacyStatus,
                () -> {
                    Log.d(TAG, "Analytics state changed to " + status);
                    return Unit.INSTANCE;
                },
                error -> {
                    Log.e(TAG, "Unable to change analytics state to " + status);
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * The consent result is ignored: accepting or declining both move on to the credentials page,
     * so the order is declarations, then Crashlytics consent, then account completion.
     */
    private void onCrashlyticsResult(
            boolean success // NOSONAR
    ) {
        openPage(OnBoardingPageType.COMPLETE_ACCOUNT_ACTIVATION, null);
        setActionBarTitle(" ", true);
    }

    private void navigateToTelematics() {
        Log.d(TAG, "navigateToTelematicsActivity");
        telematicsHelper.getValue().openTelematicsActivity(this, false);
    }

    /**
     * Keeps the page being left in previousPage, so it always trails currentPage by one
     * transition.
     */
    private void setCurrentPage(OnBoardingPageType currentPage) {
        previousPage = this.currentPage;
        this.currentPage = currentPage;
    }

    /**
     * The colour depends on whether the action bar is showing at call time. onSetToolbar calls
     * this before showToolbar, so the colour reflects the visibility the bar had before that call.
     */
    private void updateStatusBarColor() {
        if (AppConfig.getInstance(this).isStatusBarColorChangeAllowed()) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(bar.isShowing() ? R.color.status_bar_color : R.color.status_bar_color_another));
            }
        }
    }

    @Override
    public void hideToolbar() {
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
    }

    @Override
    public void onAcceptDeclarations() {
        Log.d(TAG, "onAcceptDeclarations");
        openPage(OnBoardingPageType.CONSENT_CRASHLYTICS, null);
        setActionBarTitle(" ", true);
    }

    @Override
    public void onAccountActivationFinished(boolean success) {
        Log.d(TAG, "onAccountActivationFinished " + success);
        if (success) {
            openPage(OnBoardingPageType.WELCOME, null);
        } else {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onAccountActivationFinished(NetworkException ex) {
        Log.d(TAG, "onAccountActivationFinished " + ex);
        // A null exception means activation succeeded, so the activity logs in at once with the
        // activation credentials. The progress view is hidden only when the login fails; on
        // success (error code NA) it stays up while onLoginFinished navigates away.
        if (ex == null) {
            LoginWithTicketTask task = new LoginWithTicketTask(this, (instance, errorCode) -> {
                onLoginFinished(errorCode);
                if (errorCode != NetworkException.ErrorCode.NA) {
                    onNetworkOperationFinished(null);
                }
            });
            task.setCredentials(new Credentials(activationInfo.getEmail(), activationInfo.getPassword()));
            task.execute();
        } else {
            // The failure is shown as a toast, and the progress view is hidden because no login
            // follows.
            Toast.makeText(this, getString(R.string.error_account_not_created), Toast.LENGTH_LONG).show();
            onNetworkOperationFinished(null);
        }
    }

    @Override
    public void onAccountActivationStarted() {
        Log.d(TAG, "onAccountActivationStarted");
        // Passing null registers no cancel handle, so a back press during activation cannot cancel
        // it.
        onNetworkOperationStarted(null);
    }

    @Override
    public void onAccountRequiresActivation(AccountActivationInfo info, boolean isPolicyOwner, String userLogin) {
        Log.d(TAG, "onAccountRequiresActivation isPolicyOwner:" + isPolicyOwner + ", userId:" + userLogin);
        setCurrentPage(OnBoardingPageType.DECLARATIONS);
        activationInfo = info;
        this.isPolicyOwner = isPolicyOwner;
        pageFragmentManager.showDeclarations(getSupportFragmentManager(), activationInfo, isPolicyOwner, userLogin);
        setActionBarTitle(" ", true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode:" + requestCode + ", resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 expects a USER_PROFILE extra. Missing extras cancel the activity. If a profile
        // is present, it is stored in the session and the telematics screen is started on a fresh
        // task; a null profile leaves the activity as it is.
        if (requestCode == 1) {
            if (data == null || data.getExtras() == null ) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                UserProfile profile = (UserProfile) data.getExtras().get("USER_PROFILE");
                if (profile != null) {
                    Session.getInstance().setUserProfile(getBaseContext(), profile);

                    Intent intent = new Intent(this,TelematicsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        } else if (requestCode == 22) {
            if (resultCode == RESULT_OK) {
                navigateToTelematics();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finds the reauthentication screen, if that is the fragment currently under the login
        // tag.
        ReauthenticationFragment fragment = null;
        if (getSupportFragmentManager().findFragmentByTag(BaseLoginFragment.TAG) instanceof ReauthenticationFragment) {
            fragment = (ReauthenticationFragment) getSupportFragmentManager().findFragmentByTag(BaseLoginFragment.TAG);
        }

        // Any running operation is cancelled and its progress view hidden before deciding whether
        // the back press is consumed.
        if (networkControls != null) {
            networkControls.cancelNetworkOperation();
            onNetworkOperationFinished(networkControls);
        }
        if (fragment != null && fragment.isVisible())
            return; //Ignore the back press while the reauthentication screen is visible

        // With one or no back stack entries there is no earlier page to return to, so the whole
        // activity finishes instead of popping to an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            ViewUtils.hideSoftKeyboard(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_login);

        super.onCreate(savedInstanceState);

        appConfig = AppConfig.getInstance(this);
        // Only extras are read here. For example, an extra equal to REAUTHENTICATE.ordinal() makes
        // onPostCreate open the reauthentication page, while an out-of-range number leaves
        // WELCOME.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            int pageNumber = intent.getInt(PARAM_REAUTHENTICATE, OnBoardingPageType.WELCOME.ordinal());
            if (pageNumber < OnBoardingPageType.values().length) {
                setCurrentPage(OnBoardingPageType.values()[pageNumber]);
            }
            activationInfo = intent.getParcelable(PARAM_ACTIVATION_INFO);
        }

        progressView = findViewById(R.id.logon_frame_pb);

        pageFragmentManager = new OnBoardingFragmentManager();
        pageFragmentManager.setOnBoardingListeners(this);

        // One-shot flag: the inactive-account dialog is shown once, then the flag is cleared with
        // an asynchronous apply so later launches skip it.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showAccountInactiveMessage", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.account_deactivated_title));
            bundle.putString("message", getString(R.string.account_deactivated_message));
            bundle.putString("negative", getString(R.string.OK));

            AccountInactiveDialog dialog = new AccountInactiveDialog();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "Account Inactive");

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OnBoardActivity.this).edit();
            editor.putBoolean("showAccountInactiveMessage", false);
            editor.apply();
        }
        getSupportFragmentManager().addFragmentOnAttachListener(fragmentAttachListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate so that fragments attaching during teardown
        // are not wired to a destroyed activity.
        getSupportFragmentManager().removeFragmentOnAttachListener(fragmentAttachListener);
        super.onDestroy();
    }

    @Override
    public void onLoginFinished(NetworkException.ErrorCode errorCode) {
        Log.d(TAG, "onLoginFinished " + errorCode);
        // NA is the success code. A null session profile falls back to the welcome page. When the
        // self-activation UI is enabled, the activity goes straight to telematics whatever the
        // profile holds. Otherwise a missing or empty first or last name opens profile editing
        // first.
        if (errorCode == NetworkException.ErrorCode.NA) {
            UserProfile profile = Session.getInstance().getUserProfile(this);
            if (profile != null) {
                String firstName = profile.getFirstName();
                String lastName = profile.getLastName();
                if (appConfig.isSelfActivationUIEnabled()) {
                    navigateToTelematics();
                }
                else {
                    if (firstName == null || firstName.isEmpty() || lastName == null || lastName.isEmpty()) {
                        openPage(OnBoardingPageType.EDIT_PROFILE, null);
                    } else {
                        Automobiles.getInstance().getVehicles();
                        setResult(RESULT_OK, getIntent());
                        navigateToTelematics();
                    }
                }
            } else {
                openPage(OnBoardingPageType.WELCOME, null);
            }
        } else if (errorCode == NetworkException.ErrorCode.EULA_NOT_ACCEPTED) {
            Intent intent = new Intent(getApplicationContext(), EulaActivity.class);
            intent.putExtra("extra:c.i.t.show_text_only", false).putExtra("barebone", true);
            startActivityForResult(intent, 22);
        }
    }

    @Override
    public void onNetworkOperationFinished(Object caller) {
        // Clears the handle whichever object finished, so a later back press never cancels a
        // completed operation.
        networkControls = null;
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkOperationStarted(Object caller) {
        // An OnBoardingActivateBaseFragment may still register a cancel handle, but it gets no
        // shared progress view.
        if (caller instanceof NetworkOperationControls)
            networkControls = (NetworkOperationControls) caller;
        if (caller instanceof OnBoardingActivateBaseFragment) {
            return;
        }
        if (progressView != null) {
            // Raised above the fragment container so the spinner is not drawn behind the current
            // page.
            progressView.bringToFront();
            progressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has created the page fragment manager and registered the attach
        // listener, so the first page can be shown with its callbacks wired.
        openPage(currentPage, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards everything saved, including fragment state, so a recreated activity rebuilds
        // its page from currentPage in onPostCreate instead of restoring old fragments.
        outState.clear();
    }

    @Override
    public void onSetToolbar(String title, Boolean enableBack) {
        // The title is set and the status bar colour chosen before the bar is shown; see
        // updateStatusBarColor.
        setActionBarTitle(title, enableBack);
        updateStatusBarColor();
        showToolbar();
    }

    @Override
    public void onTrialAccountActivationComplete() {
        Log.d(TAG, "onTrialAccountActivationComplete");
        // For trial accounts, the configured default app-usage privacy status is applied locally
        // and uploaded as a remote setting. On upload success it is applied again with the
        // application context, and on error a toast is shown.
        if (GrantingTicketManager.isTrialAccount(this)) {
            int appUsageKey = getResources().getInteger(R.integer.config_analytics_app_usage_key_tnb);
            analyticsManager.getValue().setPrivacyStatus(this, Session.getUserId(this), AnalyticsPrivacyStatus.Companion.fromInt(appUsageKey));
            new RemoteSettingsManager(this).uploadSetting(R.string.key_app_usage_pref, AnalyticsPrivacyStatus.Companion.fromInt(appUsageKey).toString(), new RemoteSettingsManager.OnSettingsLoadFinished() {
                @Override
                public void onSuccess() {
                    analyticsManager.getValue().setPrivacyStatus(getApplicationContext(), Session.getUserId(getApplicationContext()), AnalyticsPrivacyStatus.Companion.fromInt(appUsageKey));
                }

                @Override
                public void onError(int result) {
                    Log.e(TAG, "Failed to upload settings with default app_usage value");
                    Toast.makeText(OnBoardActivity.this, com.melriro.telematics.R.string.settings_upload_error, Toast.LENGTH_LONG).show();
                }
            });
        }

        // Profile editing opens at once, without waiting for the settings upload to finish.
        openPage(OnBoardingPageType.EDIT_PROFILE, null);
    }

    @Override
    public void openGuestActivateAccount(boolean isTrialAccount, Bundle args) {
        Log.d(TAG, "openGuestActivateAccount " + isTrialAccount);
        // The trial flag is kept in the field for the guest-driver page and persisted under
        // IS_TRIAL.
        isTrial = isTrialAccount;
        ImsPreferences.putBoolean(this, IS_TRIAL, isTrial);
        openPage(OnBoardingPageType.GUEST_DRIVER, args);
    }

    @Override
    public void openPage(OnBoardingPageType pageType, Bundle bundle) {
        Log.d(TAG, "openPage " + pageType);
        pageChanging = false;

        // prepare page
        setCurrentPage(pageType);

        // open new page
        switch (pageType) {
            case WELCOME:
                pageFragmentManager.showOnBoardingWelcomeFragment(getSupportFragmentManager());
                break;
            case SIGN_IN:
                pageFragmentManager.showLogonFragment(getSupportFragmentManager(), bundle);
                break;
            case FORGOT_PASSWORD:
                pageFragmentManager.showForgotPasswordFragment(getSupportFragmentManager(), bundle);
                break;
            case RESET_PASSWORD:
                // Uses the address stored by resetPassword, which must run before this page is
                // opened.
                pageFragmentManager.showResetPasswordFragment(getSupportFragmentManager(), resetEmail);
                break;
            case POLICY_OWNER:
                // Records the role chosen on this page; the guest-driver case below clears it.
                isPolicyOwner = true;
                pageFragmentManager.showOnBoardingPolicyOwnerFragment(getSupportFragmentManager());
                break;
            case GUEST_DRIVER:
                isPolicyOwner = false;
                pageFragmentManager.showOnBoardingGuestDriverFragment(getSupportFragmentManager(), isTrial, bundle);
                break;
            case CONSENT_CRASHLYTICS:
                pageFragmentManager.showCrashlyticsAcceptanceFragment(getSupportFragmentManager());
                break;
            case COMPLETE_ACCOUNT_ACTIVATION:
                pageFragmentManager.showCredentialsFragment(getSupportFragmentManager(), activationInfo);
                break;
            case REAUTHENTICATE:
                pageFragmentManager.showReauthenticateFragment(getSupportFragmentManager());
                break;
            // Edits the profile held in the session, passed as a serialized copy under
            // USER_PROFILE.
            case EDIT_PROFILE:
                UserProfile profile = Session.getInstance().getUserProfile(this);
                if (profile != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("USER_PROFILE", profile);
                    pageFragmentManager.showNewAccountProfileEditFragment(getSupportFragmentManager(), b);
                }
                break;
            // Unlike EDIT_PROFILE, this case reads the profile from the bundle argument, so
            // callers must pass a non-null bundle. On Android 13 and later the typed
            // getSerializable overload is used.
            case NEW_PROFILE:
                if (appConfig.isFeatureAnalyticsEnabled()) {
                    setUpAnalytics();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    profile = bundle.getSerializable("USER_PROFILE", UserProfile.class);
                }
                else {
                    profile = (UserProfile) bundle.getSerializable("USER_PROFILE");
                }
                if (profile != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("USER_PROFILE", profile);
                    pageFragmentManager.showNewAccountProfileEditFragment(getSupportFragmentManager(), b);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void resetPassword(String resetEmail) {
        this.resetEmail = resetEmail;
        openPage(OnBoardingPageType.RESET_PASSWORD, null);
    }

    @Override
    public void showToolbar() {
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().show();
        }
    }

}
