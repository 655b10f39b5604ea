/*
 * Completes the retry path begun by MileDataErrorListener: after the ticket login finishes it
 * either requests the mile data again with the same account, context and callback, or reports
 * null.
 */
package com.melriro.telematics.views;

import com.melriro.telematics.authentication.LoginResultListener;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.utils.NetworkException;

class MileDataLoginListener implements LoginResultListener
{
    final MileDataErrorListener errorListener;

    MileDataLoginListener(MileDataErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    @Override
    public void onLoginComplete(LoginWithTicketTask task, NetworkException.ErrorCode error){
        // NA is the only code treated as a successful login; the new request gets a fresh error
        // listener, so another auth failure can start another login.
        if (error == NetworkException.ErrorCode.NA) {
            MileDataProvider.getMile(errorListener.context, errorListener.accountId, errorListener.callBack);
        } else {
            errorListener.callBack.onMileDataLoaded(null);
        }
    }
}
