/*
 * Record that carries an array of doubles and renders it as a comma-separated payload with three
 * decimals per value. The type and timestamp come from the caller instead of being parsed from a
 * line.
 */
package com.melriro.globaltrackingalgorithm.datarecord;

import androidx.annotation.VisibleForTesting;

import java.util.Locale;

public class ShortDoubleArrayRecord extends BaseRecord{
     @VisibleForTesting
    protected final double[] mArray;


    /**
     * The array is cloned, so later changes to the caller's array do not alter the payload; a null
     * array throws NullPointerException here.
     */
    public ShortDoubleArrayRecord(double[] data, int messageId, long timestamp) {
        this.mArray = data.clone();
        this.mRecordType = messageId;
        this.mTimestamp = timestamp;
    }

    @Override
    public String getPayload() {
        // An empty array gives a null payload rather than an empty string.
        if ((mArray != null) && (mArray.length > 0)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mArray.length; i++) {
                // US locale keeps the decimal separator a dot, so it cannot clash with the comma
                // delimiter; for example {1.0, 2.5} yields "1.000,2.500".
                sb.append(String.format(Locale.US, "%.3f", mArray[i]));
                if (i < mArray.length-1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    @Override
    public int getRecordType() {
        return mRecordType;
    }
}
