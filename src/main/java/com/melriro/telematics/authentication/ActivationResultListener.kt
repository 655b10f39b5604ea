/*
 * Callbacks reporting each outcome of an account activation attempt: success or one of several
 * failures.
 */
package com.melriro.telematics.authentication

interface ActivationResultListener {
    fun onAccountExist()

    fun onActivationComplete(task: ActivateAccountTask?)

    fun onAutoLoginError()

    fun onAuthFailed()

    fun onNetworkError()

    fun onOtherError(errorMessage: String)
}
