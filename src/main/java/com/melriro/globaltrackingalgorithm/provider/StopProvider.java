/*
 * Counterpart of the start provider for trip end. start() only marks the provider running. stop()
 * clears the flag and, if a listener is attached, sends a TRIP_END record holding the bare label,
 * stamped with the TimeKeeper clock at the moment of stopping.
 */
package com.melriro.globaltrackingalgorithm.provider;

import androidx.annotation.NonNull;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

public class StopProvider extends BaseProvider {

    final String label;

    public StopProvider(@NonNull String label, long timestamp) {
        this.label = label;
    }

    private StringRecord buildRecord(long timestamp) {
        return new StringRecord(Recordable.TRIP_END, label, timestamp);
    }

    @Override
    public void start() {
        mIsStarted = true;
    }

    @Override
    public void stop() {
        mIsStarted = false;
        if (mListener != null) {
            mListener.dataUpdated(buildRecord(TimeKeeper.getTimeTracker().currentTimeMillis()));
        }
    }
}
