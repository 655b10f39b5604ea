/*
 * Hosts the agreement screens. Static launchers pack the options into intent extras, and onCreate
 * reads them back to either show a bare EulaFragment or let OnBoardingFragmentManager pick the
 * screen. The activity is the NetworkOperationListener its fragments report to, and it toggles a
 * spinner view in response. The toolbar title is chosen from the same flags, and backing out of
 * the last back-stack entry finishes with RESULT_CANCELED.
 */
package com.melriro.telematics.eula;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melriro.telematics.ImsFragmentActivity;
import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.OnBoardingInterface;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.OnBoardingFragmentManager;

/**
 * Activity for EULA
 */
public class EulaActivity extends ImsFragmentActivity implements NetworkOperationListener, OnBoardingInterface {
    /**
     * Intent extra keys written by the launchers and read back in onCreate.
     */
    protected static final String TAG = "EulaActivity";
    public static final String PARAM_IS_EULA_2 = "param is eula 2";
    public static final String PARAM_BAREBONE = "barebone";
    public static final String PARAM_USER_ID = "userId param";
    public static final String SHOW_ANALYTICS_EULA_CHAPTER = "show_specific_eula";
    public static final String SHOW_LABS_EULA_CHAPTER = "show_specific_labs_eula";

    private View progressView;
    private boolean isEulaVersion2;
    private boolean showAnalyticsEula;
    private boolean showLabsEula;


    /**
     * Read-only launch without barebone, so OnBoardingFragmentManager chooses the screen; no user
     * id is sent.
     */
    public static void newActivity(final Context context, final boolean isEula2) {
        newActivity(context, isEula2, false, null);
    }

    public static void newActivity(final Context context, final boolean isEula2, final String userId) {
        newActivity(context, isEula2, false, userId);
    }

    /**
     * This launcher and the two that delegate to it always set the text-only extra to true. userId
     * is added only when non-null, otherwise onCreate reads null.
     */
    public static void newActivity(final Context context, final boolean isEula2, boolean isBareBone, final String userId) {
        Intent intent = new Intent(context, EulaActivity.class);
        intent.putExtra("extra:c.i.t.show_text_only", true);
        intent.putExtra(PARAM_IS_EULA_2, isEula2);
        intent.putExtra(PARAM_BAREBONE, isBareBone);
        if (userId != null) {
            intent.putExtra(PARAM_USER_ID, userId);
        }
        context.startActivity(intent);
    }

    /**
     * The full agree/cancel flow: text-only is false and barebone is true, which routes onCreate
     * to EulaFragment. NEW_TASK allows starting from a context that is not an activity.
     */
    public static void newActivity(final Context context) {
        Intent intent = new Intent(context, EulaActivity.class);
        intent.putExtra("extra:c.i.t.show_text_only", false);
        intent.putExtra(PARAM_IS_EULA_2, false);
        intent.putExtra(PARAM_BAREBONE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Like the four-argument launcher, but without a user id and with the analytics-chapter flag.
     * That flag picks the title in onSetToolbar and is passed to OnBoardingFragmentManager only on
     * the non-barebone path.
     */
    public static void newActivity(final Context context, final boolean isEula2, boolean isBareBone, boolean showAnalyticsEula) {
        Intent intent = new Intent(context, EulaActivity.class);
        intent.putExtra("extra:c.i.t.show_text_only", true);
        intent.putExtra(PARAM_IS_EULA_2, isEula2);
        intent.putExtra(PARAM_BAREBONE, isBareBone);
        intent.putExtra(SHOW_ANALYTICS_EULA_CHAPTER, showAnalyticsEula);
        context.startActivity(intent);
    }


    @Override
    public void hideToolbar() {
        return;
    }

    @Override
    public void showToolbar() {
    }


    @Override
    public void onBackPressed() {
        // The barebone path adds exactly one back-stack entry, so Back from EulaFragment finishes
        // as cancelled instead of popping to an empty container. Deeper stacks pop normally.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        String userId = null;
        boolean bareBone = false;
        progressView = findViewById(R.id.logon_frame_pb);

        // Without extras every flag stays false and userId stays null, which leads to the
        // onboarding branch.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bareBone = extras.getBoolean(PARAM_BAREBONE, false);
            isEulaVersion2 = extras.getBoolean(PARAM_IS_EULA_2, false);
            userId = extras.getString(PARAM_USER_ID);
            showAnalyticsEula = extras.getBoolean(SHOW_ANALYTICS_EULA_CHAPTER, false);
            showLabsEula = extras.getBoolean(SHOW_LABS_EULA_CHAPTER, false);
        }

        if (bareBone) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content, new EulaFragment(), "eula");
            fragmentTransaction.addToBackStack("eula");
            // Allowing state loss means the commit does not throw if the activity's state has
            // already been saved.
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            OnBoardingFragmentManager onBoardingFragmentManager = new OnBoardingFragmentManager();
            onBoardingFragmentManager.showAboutEULAFragment(fragmentManager, isEulaVersion2, showAnalyticsEula, userId, showLabsEula);
        }
    }


    /**
     * Neither callback checks which fragment reported, so overlapping operations share one spinner
     * and the first one to finish hides it.
     */
    @Override
    public void onNetworkOperationFinished(Object listener) {
        //hide spinner
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkOperationStarted(Object listener) {
        //show spinner
        if (progressView != null) {
            progressView.bringToFront();
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        int id = menu.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    @Override
    public void onSetToolbar(String title, Boolean isBack) {
        // Ignores the title and back flag it is given. Chapter views and version 2 get the
        // datenschutzvereinbarung title, and all other cases get nutzungsvereinbarung, always with
        // back shown.
        if (showLabsEula || showAnalyticsEula){
            setActionBarTitle(getString(R.string.datenschutzvereinbarung), true);
            return;
        }
        if (isEulaVersion2) {
            setActionBarTitle(getString(R.string.datenschutzvereinbarung), true);
        } else {
            setActionBarTitle(getString(R.string.nutzungsvereinbarung), true);
        }
    }
}
