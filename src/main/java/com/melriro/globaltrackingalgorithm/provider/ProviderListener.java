/*
 * Callback through which a provider hands each new record to its consumer.
 */
package com.melriro.globaltrackingalgorithm.provider;

public interface ProviderListener {
    void dataUpdated(Recordable record);
}
