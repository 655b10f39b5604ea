/*
 * Callback that receives a finished LoginWithTicketTask and its resulting error code.
 */
package com.melriro.telematics.authentication;

import com.melriro.telematics.utils.NetworkException;

public interface LoginResultListener {

    void onLoginComplete(LoginWithTicketTask task, NetworkException.ErrorCode errCode);
}
