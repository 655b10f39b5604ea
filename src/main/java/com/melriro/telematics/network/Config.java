package com.melriro.telematics.network;

/**
 * The {@code Config} class contains static parameters for
 * configuring web service-related classes used in the application.
 *
 * @see WebServiceLoader
 * @see NetworkingHelper
 * @see NetworkResponseRequest
 */
public class Config {

    /**
     * A flag, that enables or disables the cache re-validation policy.
     */
    public static final boolean
            CACHE_REVALIDATION = true;

    /**
     * A maximum number of seconds for keeping a stale cache entry.
     */
    public static final int
            MAX_STALE = 28 * 24 * 60 * 60; // 60 seconds * 60 minutes * 24 hours * 28 days

    /**
     * Flag for setting on network logs for development or disabling them for production
     */
    public static final boolean
            NETWORK_LOGS = false;

}
