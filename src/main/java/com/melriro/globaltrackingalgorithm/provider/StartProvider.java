/*
 * Emits one trip-start record when started, carrying the time zone's UTC offset and a label. The
 * constructor fixes the offset text once, so later changes to the zone are not picked up. start()
 * sets the started flag and, only if a listener is attached, sends a StringRecord stamped with the
 * TimeKeeper clock. stop() just clears the flag and sends nothing.
 */
package com.melriro.globaltrackingalgorithm.provider;

import androidx.annotation.NonNull;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

import java.util.Locale;
import java.util.TimeZone;

public class StartProvider extends DummyTimestampProvider {

    final String label;

    final String utcOffset;

    public StartProvider(@NonNull String label, @NonNull TimeZone timeZone) {
        this.label = label;
        // getRawOffset excludes daylight saving, so this is the standard offset. For example,
        // -18000000 ms gives -300 minutes, sign "-", 300/60=5 and 300%60=0, so "-0500"; +19800000
        // ms gives "+0530".
        int offsetMinutes = timeZone.getRawOffset() / 60000;
        String offsetSign = offsetMinutes >= 0 ? "+" : "-";
        utcOffset = String.format(
                Locale.US,
                "%s%02d%02d",
                offsetSign,
                Math.abs(offsetMinutes) / 60,
                Math.abs(offsetMinutes) % 60);
    }

    private StringRecord buildRecord(long timestamp) {
        // The message is the offset then the label, comma-separated, e.g. "+0530,Home".
        String message = String.format(Locale.US, "%s,%s", utcOffset, label);
        return new StringRecord(Recordable.TRIP_START, message, timestamp);
    }

    @Override
    public void start() {
        mIsStarted = true;
        // With no listener the start event is dropped; calling start() again later sends a record
        // with a new timestamp.
        if (mListener != null) {
            mListener.dataUpdated(buildRecord(TimeKeeper.getTimeTracker().currentTimeMillis()));
        }
    }

    @Override
    public void stop() {
        mIsStarted = false;
    }
}
