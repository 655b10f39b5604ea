package com.melriro.telematics.network;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.utils.NetworkException;

public class WebServiceLoaderUtils {

    public <D> void cancelLoaderWithResult(WebServiceLoader<D> loader, NetworkException.ErrorCode errorCode, D data){
        loader.setErrorCode(errorCode);
        loader.deliverResult(data);
    }

    /**
     * Checks if a suggested error code corresponds to a situation of a missing
     * SSO TGT, an expired service ticket or a failed login.
     *
     * @param errorCode The {@link NetworkException.ErrorCode} instance to be matched.
     * @param context   The current context of the {@link WebServiceLoader} object.
     * @return {@code true} if the provided error code is one of the described, {@code false} otherwise.
     */
    protected boolean isAuthenticationError(@Nullable NetworkException.ErrorCode errorCode, Context context) {
        if(errorCode == NetworkException.ErrorCode.NO_INTERNET_CONNECTION
                && GrantingTicketManager.getTGTData(context).TGTURL.isEmpty()) {
            return true;
        }
        return errorCode == NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED ||
                errorCode == NetworkException.ErrorCode.LOGIN_AUTH_FAIL;
    }

    /**
     * Checks if a suggested error code corresponds to the situation,
     * when the EULA has not been accepted.
     *
     * @param errorCode The {@link NetworkException.ErrorCode} instance to compare with.
     * @return {@code true} if the EULA is not accepted, {@code false} otherwise.
     */
    protected boolean isEulaError(@Nullable NetworkException.ErrorCode errorCode){
        return errorCode == NetworkException.ErrorCode.EULA_NOT_ACCEPTED;
    }

    /**
     * Broadcasts that the terms and conditions are not accepted for the
     * given {@link WebServiceLoader}.
     *
     */
    protected <D> void onEulaExpired(WebServiceLoader<D> loader){
        // Reset the error code
        loader.setErrorCode(NetworkException.ErrorCode.NA);

        // Create the terms and conditions Intent
        Intent termsAndConditionsIntent = new Intent(WebServiceLoader.ACTION_TERMS_AND_CONDITIONS_NOT_ACCEPTED);

        // Send a broadcast, notifying that the terms and conditions
        // have not been accepted.
        LocalBroadcastManager.getInstance(loader.getContext()).sendBroadcast(termsAndConditionsIntent);
    }

    /**
     * Restarts a {@link WebServiceLoader} instance. This method can be used
     * for retry mechanisms after errors that happened during previous
     * data retrieval, e.g. connection interruption.
     *
     * @param loader A {@code WebServiceLoader} instance to restart.
     */
    public void restartLoader(WebServiceLoader<?> loader){

        loader.setErrorCode(NetworkException.ErrorCode.NA);
        loader.onContentChanged();
        loader.startLoading();
    }
}
