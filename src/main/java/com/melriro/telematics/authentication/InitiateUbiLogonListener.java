/*
 * Handles the outcome of a LoginWithTicketTask for a screen hosted in a fragment. onLoginComplete
 * stores the task's credentials, passes the result to the wrapped LoginResultListener and tells
 * the network listener. It then sets the hosting activity's result and either signals an already
 * activated account or shows the error. The setters return this so the optional listeners can be
 * chained after construction.
 */
package com.melriro.telematics.authentication;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.melriro.telematics.NetworkOperationListener;
import com.melriro.telematics.utils.NetworkException;

public class InitiateUbiLogonListener implements LoginResultListener {
    protected NetworkOperationListener mNetworkOperationListener;
    protected OnLoginLifecycleListener mLoginLifecycleListener;
    protected Fragment mFragment;
    protected Credentials mCredentials;
    protected LoginResultListener mLoginResultListener;

    public InitiateUbiLogonListener(Fragment fragment, LoginResultListener loginResultListener) {
        mFragment = fragment;
        setLoginResultListener(loginResultListener);
    }

    public InitiateUbiLogonListener setNetworkOperationListener(NetworkOperationListener networkOperationListener) {
        mNetworkOperationListener = networkOperationListener;
        return this;
    }

    public InitiateUbiLogonListener setLoginLifecycleListener(OnLoginLifecycleListener loginLifecycleListener) {
        mLoginLifecycleListener = loginLifecycleListener;
        return this;
    }

    public InitiateUbiLogonListener setLoginResultListener(LoginResultListener loginResultListener) {
        mLoginResultListener = loginResultListener;
        return this;
    }

    /**
     * Uses the activity's own intent as the result data and does nothing once the fragment is
     * detached.
     */
    private void setActivityResult(int resultCode) {
        final Activity activity = mFragment.getActivity();

        if (activity != null){
            activity.setResult(resultCode, activity.getIntent());
        }
    }

    @Override
    public void onLoginComplete(LoginWithTicketTask moduleInitiator, NetworkException.ErrorCode errorCode) {
        mCredentials = moduleInitiator.getCredentials();

        // The wrapped listener runs first, before the network listener is told and the activity
        // result is set.
        if (mLoginResultListener != null) {
            mLoginResultListener.onLoginComplete(moduleInitiator, errorCode);
        }

        if(mNetworkOperationListener != null) {
            mNetworkOperationListener.onNetworkOperationFinished(mFragment);
        }

        // Only ErrorCode.NA counts as success.
        if (errorCode == NetworkException.ErrorCode.NA) {
            setActivityResult(Activity.RESULT_OK);
            if(mLoginLifecycleListener != null){
                mLoginLifecycleListener.onAccountAlreadyActivated();
            }
        } else {
            setActivityResult(Activity.RESULT_CANCELED);
            // The error is passed as its enum ordinal, so reordering ErrorCode changes the number
            // showErrorMessage receives.
            LogonActivity.showErrorMessage(errorCode.ordinal(), mFragment.getActivity());
        }
    }

}
