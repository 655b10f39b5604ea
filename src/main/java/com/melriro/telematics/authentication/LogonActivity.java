/*
 * Runs the sign-in entry screen and decides, when the activity is first created, which path the
 * user takes. The paths are reauthentication or onboarding (each in OnBoardActivity), the logon
 * fragment, or a background ticket login. When onboarding returns OK, or the account turns out to
 * be ready, it hands off to the main telematics screen. A static flag stops reauthentication from
 * being launched twice before this activity is destroyed. Network operation callbacks show and
 * hide the progress view and store cancel controls, so a back press cancels a running operation
 * instead of leaving the screen.
 */
package com.melriro.telematics.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.OpenTelematicsActivityHelper;
import com.melriro.telematics.R;
import com.melriro.telematics.ToolbarAppCompatActivity;
import com.melriro.telematics.authentication.onboarding.OnBoardActivity;
import com.melriro.telematics.authentication.onboarding.OnBoardingListener;
import com.melriro.telematics.data.AccountActivationInfo;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.utils.DebugToast;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.NotificationHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LogonActivity extends ToolbarAppCompatActivity implements OnLoginLifecycleListener, NetworkOperationListener {
    public static final String EXTRA_FRAGMENT_TO_SHOW = "extra_fragment_to_show";

    /**
     * Values for EXTRA_FRAGMENT_TO_SHOW that onCreate compares against; any other value, such as
     * FRAGMENT_REAUTHENTICATION after a restore, falls through to the background ticket login
     * branch.
     */
    public final static int FRAGMENT_SIGN_IN = 0;
    public final static int FRAGMENT_ACTIVATE_ACCOUNT = 1;
    public final static int FRAGMENT_LEGAL = 10;
    public final static int FRAGMENT_REAUTHENTICATION = 100;
    public final static String TRY_AND_BUY_TO_UBI = "com.melriro.telematics.TRY_AND_BUY_UBI";
    public static final int REQUEST_CODE_LOGIN = 1001;
    /**
     * Used as the "no error" default in handleLoginResult; showErrorMessage never shows a toast
     * for NA.
     */
    private static final int naErrorOrdinal = NetworkException.ErrorCode.NA.ordinal();
    /**
     * Static, so one flag is shared by all instances; startLoginReauthenticationActivity sets it
     * and onDestroy clears it.
     */
    private static final AtomicBoolean reauthenticationStarted = new AtomicBoolean(false);
    private final Lazy<OpenTelematicsActivityHelper> openTelematicsActivityHelper
            = KoinJavaComponent.inject(OpenTelematicsActivityHelper.class);
    boolean accountActivationDone = false;
    boolean onBoardingStarted = false;
    boolean loginInProgress = false;
    private View progressView;
    private NetworkOperationControls mNetworkOperationControls;
    private LogonFragment mLogonFragment;
    private boolean activationRequired = false;
    private AccountActivationInfo activationInfo;

    /**
     * The switch flag makes handleLoginResult skip its error and ticket checks, and
     * FRAGMENT_ACTIVATE_ACCOUNT sends onCreate down the onboarding path.
     */
    public static void startActivitySwitchFromTryAndBuyToUBI(Context context) {
        Intent intent = new Intent(context, LogonActivity.class);
        intent.putExtra(LogonActivity.TRY_AND_BUY_TO_UBI, true);
        intent.putExtra(EXTRA_FRAGMENT_TO_SHOW, FRAGMENT_ACTIVATE_ACCOUNT);
        context.startActivity(intent);
    }

    /**
     * An ordinal outside the enum range, for example -1, throws from values()[...]; the exception
     * is caught and logged, errorCode stays NA, and no toast is shown. Only three codes get
     * message text.
     */
    public static void showErrorMessage(int errorCodeOrdinal, Context context) {
        String message = "";
        NetworkException.ErrorCode errorCode = NetworkException.ErrorCode.NA;
        try {
            errorCode = NetworkException.ErrorCode.values()[errorCodeOrdinal];
        } catch (Exception e) {
            Log.e("LogonActivity", "error converting to enum error " + errorCodeOrdinal, e);
        }
        switch (errorCode) {
            case SERVER_MAINTENANCE_IN_PROGRESS:
                if (context != null) {
                    message = String.format(context.getString(R.string.server_maintenance_in_progress), context.getString(R.string.app_name));
                }
                break;

            case SERVICE_TICKET_EXPIRED:
                if (context != null) {
                    message = context.getString(R.string.error_server_ticket_expired);
                }
                break;

            case NO_INTERNET_CONNECTION:
                if (context != null) {
                    message = context.getString(R.string.no_network_connection);
                }
                break;
        }

        // A toast appears only when the ordinal resolved to something other than NA and a context
        // is available.
        if (errorCode != NetworkException.ErrorCode.NA && context != null) {
            DebugToast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getAndSet turns the flag on atomically, so only the first caller launches; later calls are
     * logged and ignored until onDestroy resets it. The result comes back to the caller's
     * onActivityResult under REQUEST_CODE_LOGIN.
     */
    public static void startLoginReauthenticationActivity(Activity context, int errorCode, Bundle extras) {
        if (!reauthenticationStarted.getAndSet(true)) {
            Intent intent = new Intent(context, LogonActivity.class);
            intent.putExtra("PARAM_RESULT", errorCode);
            intent.putExtra(EXTRA_FRAGMENT_TO_SHOW, FRAGMENT_REAUTHENTICATION);
            context.startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            Log.e("LogonActivity", "Already started, ignore");
        }
    }

    /**
     * Reuses a fragment the FragmentManager already holds under the tag; otherwise it creates a
     * new one and passes the given bundle, which onCreate supplies from the intent extras, as its
     * arguments.
     */
    private void initLogonFragment(Bundle savedInstanceState) {
        mLogonFragment = (LogonFragment) getSupportFragmentManager().findFragmentByTag("logonfragment");
        if (mLogonFragment == null) {
            mLogonFragment = new LogonFragment();
            if (savedInstanceState != null) {
                mLogonFragment.setArguments(savedInstanceState);
            }
        }
    }

    /**
     * Reads PARAM_RESULT and the switch flag from the intent extras. Example: PARAM_RESULT is the
     * NO_INTERNET_CONNECTION ordinal and a TGT URL is stored, so the no-network toast is shown and
     * the main screen opens directly.
     */
    private void handleLoginResult(Bundle savedInstanceState) {
        int errorCode = naErrorOrdinal;
        boolean tryAndBuyToUBISwitch = false;
        //Get input data
        if (savedInstanceState != null) {
            errorCode = savedInstanceState.getInt("PARAM_RESULT", errorCode);
            tryAndBuyToUBISwitch = savedInstanceState.getBoolean(LogonActivity.TRY_AND_BUY_TO_UBI, false);
        }

        if (!tryAndBuyToUBISwitch) {
            String tgtURL = GrantingTicketManager.getTGTData(LogonActivity.this).TGTURL;
            LogonActivity.showErrorMessage(errorCode, LogonActivity.this);
            if (tgtURL == null || tgtURL.isEmpty()) {
                Log.e("LogonActivity", "App needs authentication, login procedure called with TGT Empty");
            } else if (errorCode == NetworkException.ErrorCode.NO_INTERNET_CONNECTION.ordinal()) {
                openMainActivity();
            }
        }
    }

    /**
     * True only when a user is stored but the TGT URL is null or empty.
     */
    private boolean needsReauthentication(Context context) {
        String tgtURL = GrantingTicketManager.getTGTData(this).TGTURL;
        boolean tgtExists = tgtURL != null && !tgtURL.isEmpty();
        boolean hasExistingUser = LoginHelper.hasExistingUser(context);
        return hasExistingUser && !tgtExists;
    }

    private void showLogonFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses the same tag that initLogonFragment looks up, so a restored fragment is found
        // again; commitAllowingStateLoss lets the commit run even after state has been saved.
        transaction.replace(R.id.content, mLogonFragment, "logonfragment").addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    private void showReauthenticationFragment() {
        Log.e("LogonActivity", "showReauthenticationFragment");
        Intent onBoardingIntent = new Intent(this, OnBoardActivity.class);
        Bundle extras = new Bundle();
        // OnBoardActivity shows the reauthentication page when it receives this page type ordinal;
        // its result comes back to onActivityResult with request code 0.
        extras.putInt("com.melriro.telematics.authentication.onboarding.PARAM_REAUTHENTICATE", OnBoardingListener.OnBoardingPageType.REAUTHENTICATE.ordinal());
        onBoardingIntent.putExtras(extras);
        startActivityForResult(onBoardingIntent, 0);
    }

    private void showAccountFragment(boolean showLogon, boolean onLogin) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressView = findViewById(R.id.logon_frame_pb);
        NotificationHelper.cancelNotification(getApplicationContext(), 1993938);

        accountActivationDone = false;
        onBoardingStarted = false;

        initLogonFragment(getIntent().getExtras());

        //Handle the result from Auto login procedure
        handleLoginResult(getIntent().getExtras());

        Intent intent = getIntent();

        // The default is account activation, raised to reauthentication when the ticket is
        // missing, but an explicit intent extra overrides both. Example: FRAGMENT_SIGN_IN in the
        // extras shows the logon fragment even when no ticket is stored.
        int showFragment = FRAGMENT_ACTIVATE_ACCOUNT;
        if (needsReauthentication(this)) {
            Log.e("LogonActivity", "App needs reauthentication because the TGT is gone");
            showFragment = FRAGMENT_REAUTHENTICATION;
        }

        if (intent != null) {
            showFragment = intent.getIntExtra(EXTRA_FRAGMENT_TO_SHOW, showFragment);
        }

        // Runs only on a fresh creation; on recreation nothing is launched again.
        if (savedInstanceState == null) {

            //Current user somehow logged out, we must bring him to do reauthentication
            if (showFragment == FRAGMENT_REAUTHENTICATION) {
                showReauthenticationFragment();
                return;
            }

            //Fresh user so show the onboarding screens
            if (showFragment == FRAGMENT_ACTIVATE_ACCOUNT) {
                onBoardingStarted = true;
                // When this resource flag is false, the branch ends without starting anything.
                if (getResources().getBoolean(R.bool.enable_on_boarding)) {
                    Intent onBoardingIntent = new Intent(this, OnBoardActivity.class);
                    startActivityForResult(onBoardingIntent, 0);
                    return;
                }
            } else if (showFragment == FRAGMENT_SIGN_IN) {
                //In some cases we need to login again
                showLogonFragment();
                return;
            } else if (showFragment == FRAGMENT_LEGAL) {
                showAccountFragment(false, false);
                return;
            } else {

                // Reached for any value not handled above: the progress view covers the screen
                // while the ticket login runs, and the callback hides it and continues as for an
                // already activated account.
                if (progressView != null) {
                    progressView.bringToFront();
                    progressView.setVisibility(View.VISIBLE);
                }

                LoginWithTicketTask login = new LoginWithTicketTask(LogonActivity.this, (task, result) -> {
                    if (progressView != null) {
                        progressView.bringToFront();
                        progressView.setVisibility(View.GONE);
                    }
                    onAccountAlreadyActivated();
                });
                // The login runs only if no auth call has been made yet; otherwise the progress
                // view stays visible and the callback never fires.
                if (!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
                    login.execute();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static guard so a later reauthentication request can start this activity
        // again.
        reauthenticationStarted.set(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        //Canceled from onBoarding screens, just closing like in the past
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == RESULT_OK) {
            openMainActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.d("LogonActivity", "Onbackpressed");

        // While onNetworkOperationStarted has stored controls, back cancels that operation and
        // does not navigate.
        if (mNetworkOperationControls != null) {
            //Cancel ongoing network operations
            mNetworkOperationControls.cancelNetworkOperation();
        } else {
            //The activity should be able to close if there is no other fragment on back stack or this is the fragment with the onboarding screens
            setResult(RESULT_CANCELED, getIntent());
            // With one or no entries left, popping would leave an empty container, so the activity
            // finishes with RESULT_CANCELED.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onNetworkOperationStarted(Object operationsControls) {
        // Only NetworkOperationControls instances are stored for cancellation; the progress view
        // is shown in either case.
        if (operationsControls instanceof NetworkOperationControls) {
            mNetworkOperationControls = (NetworkOperationControls) operationsControls;
        }

        if (progressView != null) {
            progressView.bringToFront();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNetworkOperationFinished(Object operationControls) {
        // Dropping the controls makes back navigate normally again.
        mNetworkOperationControls = null;

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSkipAccountActivation() {
        showLogonFragment();
    }

    @Override
    public void onAccountActivated() {
        accountActivationDone = false;
        onBoardingStarted = false;
        openMainActivity();
    }

    @Override
    public void onAccountAlreadyActivated() {
        accountActivationDone = false;
        onBoardingStarted = false;
        // Reset so the main screen is opened without the activation requirement.
        activationRequired = false;
        // Until the EULA has been accepted, the main screen is not opened from here.
        if (!TelematicsActivity.hasAcceptedEULA(LogonActivity.this)) {
            showAccountFragment(false, true);
        } else {
            openMainActivity();
        }
    }

    @Override
    public void onAccountRequiresActivation(AccountActivationInfo activationInfo) {
        // openMainActivity passes this flag on to the helper.
        activationRequired = true;
        this.activationInfo = activationInfo;
        showAccountFragment(true, true);
    }

    public void openMainActivity() {
        // The helper is resolved from Koin on first use through the Lazy.
        openTelematicsActivityHelper.getValue().openTelematicsActivity(this, activationRequired);
    }
}
