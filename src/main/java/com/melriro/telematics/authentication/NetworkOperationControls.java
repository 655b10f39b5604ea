package com.melriro.telematics.authentication;

/**
 * This interface controls a generic network operation,
 * so the caller can cancel an ongoing call.
 */
public interface NetworkOperationControls {

    /**
     * LogonActivity calls this on back press while the operation is registered.
     */
    void cancelNetworkOperation();
}
