/*
 * Shows a login form that reauthenticates the stored user. The username is filled in and locked
 * from GrantingTicketManager, and the password and login button are handed to BaseLoginFragment
 * through setControls. The host activity must implement OnBoardingInterface, which onAttach
 * enforces, and it receives the toolbar title. Each new login task first clears cookies. The
 * sign-out link runs a LogoutTask subclass that shows a progress view while the logout runs.
 */
package com.melriro.telematics.authentication;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.OnBoardingInterface;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.BaseLoginFragment;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.view.utilities.ViewUtils;

public class ReauthenticationFragment extends BaseLoginFragment {
    OnBoardingInterface onBoardingInterface;
    private View signOutView;

    @Override
    protected void enableInterface() {
        mLogin.setEnabled(true);
        // The home button stays hidden, so the toolbar offers no way up from this screen.
        setDisplayHomeButton(false);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails fast when the host does not implement OnBoardingInterface, so the field below is
        // always set after a successful attach.
        if (!(context instanceof OnBoardingInterface)) {
            throw new IllegalArgumentException("Containing activity must implement OnBoardingInterface");
        }

        onBoardingInterface = (OnBoardingInterface) context;
    }

    /**
     * Protected, so a subclass can return a different task; signOut always creates its task
     * through this method.
     */
    protected SignOutTask getSignoutTask(Context context) {
        return new SignOutTask(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reauthentication, container, false);

        mLogin = view.findViewById(R.id.reauthentication_btn_authenticate);

        if (onBoardingInterface != null) {
            onBoardingInterface.onSetToolbar(getString(R.string.log_in_fragment_title), false);
        }

        EditText username = view.findViewById(R.id.reauthentication_tv_login);
        EditText password = view.findViewById(R.id.reauthentication_tv_password);
        mForgotPassword = view.findViewById(R.id.reauthentication_tv_forgotpassword);
        infoView = view.findViewById(R.id.infoView);

        // Set the login for the current logged person
        String userName = GrantingTicketManager.getUserName(this.getActivity());
        // With no stored user name the field stays editable for the user to type.
        if (userName != null) {
            username.setText(userName);
            username.setEnabled(false);
        }
        password.setOnEditorActionListener(this);

        // Passes the fields and button to BaseLoginFragment, which handles the login from here.
        setControls(username, password, mLogin);

        TextView info = view.findViewById(R.id.reauthentication_tv_small_subtext);
        info.setText(this.getString(R.string.authenticate_msg_content, this.getString(R.string.app_name)));

        signOutView = view.findViewById(R.id.reauthentication_tv_sign_out);

        // signOutView is kept in a field so SignOutTask can hide and restore it.
        signOutView.setOnClickListener(this::signOut);

        initControllers();
        ViewUtils.showKeyboard(getActivity());
        return view;
    }

    private void signOut(View view) {
        // The task is given the application context, and getActivity() must be non-null when the
        // link is clicked.
        SignOutTask logoutAsync = getSignoutTask(getActivity().getApplicationContext());
        logoutAsync.execute();
    }

    @Override
    public LoginWithTicketTask newLoginTask() {
        Log.d("ReauthenticationFragment", "newLoginTask clean cookies");
        try {
            // Cookies are cleared before each new login task; if that fails, the error is logged
            // and the login still goes ahead.
            LoginWithTicketTask.clearCookies(getContext());
        } catch (Exception e) {
            Log.e("ReauthenticationFragment", "Unable to clear cookies " + e);
        }
        return super.newLoginTask();
    }

    /**
     * A non-static inner class, so it can reach getView() and signOutView of this fragment.
     */
    protected class SignOutTask extends LogoutTask {

        private View signOutProgress;

        public SignOutTask(Context context) {
            super(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            //Show progress bar
            View view = getView();
            // The progress view is shown and the link hidden only while the fragment still has a
            // view.
            if (view != null) {
                signOutProgress = view.findViewById(R.id.reauthentication_pb_sign_out);
                if (signOutProgress != null) {
                    signOutProgress.setVisibility(View.VISIBLE);
                }

                if (signOutView != null) {
                    signOutView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPostExecute(Integer scResult) {
            // After the parent's handling, the visibility set in onPreExecute is reversed.
            super.onPostExecute(scResult);
            if (signOutProgress != null) {
                signOutProgress.setVisibility(View.GONE);
            }

            if (signOutView != null) {
                signOutView.setVisibility(View.VISIBLE);
            }
        }
    }
}
