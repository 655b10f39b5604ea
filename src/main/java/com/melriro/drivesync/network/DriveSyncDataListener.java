/*
 * Receives the outcome of a request: the parsed data, or a DriveSyncDataError.
 */
package com.melriro.drivesync.network;

import androidx.annotation.NonNull;

public interface DriveSyncDataListener<T> {
    void onDataAvailable(@NonNull T data);
    void onDataError(@NonNull DriveSyncDataError volleyError);
}
