package com.melriro.telematics.network;

import android.app.Activity;

/**
 * A describer of an authentication error processing operation performed by
 * a {@link AuthenticatedWebServiceLoaderCallbacks} instance for a
 * {@link WebServiceLoader} instance execution.
 *
 */
public interface WebServiceLoaderAuthenticator {

    /*
     Interfaces
     ----------------------------------------------------------------------------------------
     */

    /**
     * Describes a method, which creates default implementations of
     * a {@link WebServiceLoaderAuthenticator} object.
     */
    interface Factory {

        /**
         * Creates a new implementation of the {@link WebServiceLoaderAuthenticator}
         * interface, associated with a given {@link Activity} object.
         *
         * @param activity The {@link Activity} instance that will host the processing
         *                 routine.
         * @return The implementation of the {@link WebServiceLoaderAuthenticator}.
         */
        WebServiceLoaderAuthenticator newAuthenticator(Activity activity);
    }

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * This method is responsible for processing an authentication error reported by
     * a loader, instead of passing its result to the wrapped callbacks.
     *
     * @param <D> The type of data to be returned by the loader.
     *
     * @param loader A currently running {@link WebServiceLoader} instance.
     * @param data   The data delivered by the loader.
     */
    <D> void onAuthenticationFailure(WebServiceLoader<D> loader, D data);
}
