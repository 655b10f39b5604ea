/*
 * Common contract for data sources: start, stop, a started query and a record listener.
 */
package com.melriro.globaltrackingalgorithm.provider;

public interface Provider {
    void start();

    void stop();

    boolean isStarted();

    void setProviderListener(ProviderListener listener);
}
