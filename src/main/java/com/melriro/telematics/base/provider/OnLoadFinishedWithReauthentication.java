/*
 * A load listener base that reacts to a 401 by starting a ticket login, leaving onSuccess to
 * subclasses. The login runs only when an activity was given and TelematicsRequestsManager does
 * not report an auth call already made. A failed login logs the error code, sends the user to the
 * login screen and finishes the activity when credentials were rejected, and shows the maintenance
 * screen when the server reports maintenance. Other statuses are ignored here, so a subclass
 * overriding onError must call super to keep this behavior.
 */
package com.melriro.telematics.base.provider;

import android.app.Activity;

import com.melriro.telematics.UnderMaintenanceActivity;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.authentication.LogonActivity;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.utility.log.ImsLog;

import java.net.HttpURLConnection;

public abstract class OnLoadFinishedWithReauthentication<DataType> implements AbstractRequest.OnLoadFinishListener<DataType> {

    private Activity activity;
    public OnLoadFinishedWithReauthentication(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int status, String code, String message) {
        if (activity != null && status == HttpURLConnection.HTTP_UNAUTHORIZED && !TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
            new LoginWithTicketTask(activity, (task, resultCode) -> onReauthenticationResult(code, task, resultCode)).execute();
        }
    }

    private void onReauthenticationResult(String errorCode, LoginWithTicketTask task, NetworkException.ErrorCode loginResultErrorCode) {
        // NA is treated as success and only logged.
        if (loginResultErrorCode == NetworkException.ErrorCode.NA) {
            ImsLog.Debug(OnLoadFinishedWithReauthentication.class.getSimpleName(), "Reauthentication request succeeded");
        } else {
            ImsLog.Error(OnLoadFinishedWithReauthentication.class.getSimpleName(), "Reauthentication request is failed. Need to authenticate manually. " + errorCode);
            if (activity != null && loginResultErrorCode == NetworkException.ErrorCode.LOGIN_AUTH_FAIL) {
                // The activity is finished after starting the login screen, so it is not left
                // running under it.
                LogonActivity.startLoginReauthenticationActivity(activity, NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal(),null);
                activity.finish();
            }
            if (activity != null && loginResultErrorCode == NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS) {
                UnderMaintenanceActivity.showScreen(activity);
            }
        }
    }

}
