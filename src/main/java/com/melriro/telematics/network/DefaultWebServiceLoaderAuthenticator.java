package com.melriro.telematics.network;

import android.app.Activity;

import com.melriro.telematics.authentication.LogonActivity;

/**
 * A default implementation of the {@link WebServiceLoaderAuthenticator} interface,
 * which processes authentication errors for a single {@link Activity}.
 */
public class DefaultWebServiceLoaderAuthenticator
        implements WebServiceLoaderAuthenticator {

    /*
     Static fields/initializers
     --------------------------------------------------------------------------------------------
     */

    /**
     * A default factory for {@link DefaultWebServiceLoaderAuthenticator} class.
     */
    static class DefaultAuthenticatorFactory implements Factory {

        @Override
        public WebServiceLoaderAuthenticator newAuthenticator(Activity activity) {
            // Create an Authenticator only if the activity was passed
            return activity != null ? new DefaultWebServiceLoaderAuthenticator(activity) : null;
        }
    }

    /*
     Fields
     ----------------------------------------------------------------------------------------
     */

    /**
     * An {@link android.app.Activity} instance to host the authentication failures
     * processing routines.
     */
    private Activity activity;

    /*
     Constructors
     ----------------------------------------------------------------------------------------
     */

    /**
     * Constructs a new {@code DefaultWebServiceLoaderAuthenticator} instance for a given activity.
     *
     * @param activity The {@link android.app.Activity} instance to host the authentication
     *                 failures processing routines. A default implementation of the
     *                 {@code WebServiceLoaderAuthenticator} interface, starts the authentication
     *                 activity to notify the user about an error.
     */
    public DefaultWebServiceLoaderAuthenticator(Activity activity){
        this.activity = activity;
    }

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * Process an authentication failure error for a specified {@link WebServiceLoader} instance.
     *
     * @param loader The source {@link WebServiceLoader} instance to process with.
     * @param data   The data delivered by the loader.
     */
    @Override
    public <D> void onAuthenticationFailure(WebServiceLoader<D> loader, D data) {
        LogonActivity.startLoginReauthenticationActivity(
                this.activity, loader.getErrorCode().ordinal(), null
        );
    }
}
