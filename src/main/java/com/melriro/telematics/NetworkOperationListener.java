package com.melriro.telematics;

/**
 * Interface that can be implemented to monitor network operations in the application.
 */
public interface NetworkOperationListener {
    /**
     * This method is expected to be called when a network operation is started.
     * @param reference Any object used to refer to the operation
     */
    void onNetworkOperationStarted(Object reference);

    /**
     * This method is expected to be called when a network operation is finished.
     * @param reference Reference object passed to onNetworkOperationStarted
     */
    void onNetworkOperationFinished(Object reference);
}
