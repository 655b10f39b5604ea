/*
 * Loads the signed-in user's profile in the background, first from the user endpoint with
 * associated users and, when the server reports that feature as not implemented, from the older
 * profile call. Failures are logged and passed to onLoadError unless they are socket timeouts, and
 * the loader then returns null.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.data.users.UserRequest;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

public class ProfileLoader extends WebServiceLoader<UserProfile> {

    public ProfileLoader(Context context) {
        super(context);
    }

    /**
     * Returns null whenever no profile could be fetched; a failure of the fallback call is
     * reported under its own message.
     */
    @Override
    public UserProfile loadInBackground() {
        try {
            UserRequest request =
                    new UserRequest.Builder()
                            .setUserId(Session.getUserId(getContext()))
                            .setLoadAssociatedUsers(true)
                            .build(getContext());
            return request.getUserProfile(getContext());
        } catch (NetworkException e) {
            if (e.getErrorCode() == NetworkException.ErrorCode.SERVER_FEATURE_NOT_IMPLEMENTED) {
                Log.i(ProfileLoader.class.getSimpleName(),
                        "user information not available, falling back to old profile impl");
                try {
                    return new UserProfile(NetworkingHelper.getProfile(getContext()));
                } catch (NetworkException e2) {
                    reportError(e2, "couldn't get old profile info");
                }
            } else {
                reportError(e, "couldn't get user information");
            }
        } catch (IllegalArgumentException e) {
            // the user request could not be built; reported as an authentication failure
            reportError(new NetworkException(NetworkException.ErrorCode.LOGIN_AUTH_FAIL, e.getMessage())
                    , "couldn't get user information");
        }

        return null;
    }

    /**
     * Socket timeouts are only logged, so the loader yields null without calling onLoadError;
     * every other error code is logged and forwarded.
     */
    void reportError(NetworkException e, String message) {
        Log.e(ProfileLoader.class.getSimpleName(), message, e);
        if (e.getErrorCode() != NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
            onLoadError(e);
        }
    }
}
