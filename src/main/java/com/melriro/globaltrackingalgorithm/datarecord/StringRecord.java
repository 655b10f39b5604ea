/*
 * Record whose payload is free text. It can be built from fields or parsed back from the
 * "type,timestamp,payload" line that toString produces. The payload may itself contain commas,
 * because parsing rejoins every field after the second.
 */
package com.melriro.globaltrackingalgorithm.datarecord;

import androidx.annotation.VisibleForTesting;

public class StringRecord extends BaseRecord {
    String payload;

    public StringRecord(int messageId, String payload, long timestamp) {
        this.payload = payload;
        this.mRecordType = messageId;
        this.mTimestamp = timestamp;
    }

    @VisibleForTesting
    protected StringRecord(String line) {
        super(line);
        // String.split drops trailing empty fields, so "3,1000,a," parses to payload "a", and a
        // line with fewer than three fields leaves the payload null.
        String[] elements = line.split(",");
        if ((elements!=null)&&(elements.length>=3)) {
            StringBuilder sb = new StringBuilder();
            // everything after type and timestamp is the payload
            for (int i=2; i<elements.length; i++) {
                sb.append(elements[i]);
                if (i < elements.length-1) {
                    sb.append(",");
                }
            }
            payload = sb.toString();
        }
    }

    /**
     * Leaves the payload null, so getPayload returns null and toString writes the text "null" in
     * its place.
     */
    public StringRecord(int messageId, long timestamp) {
        this.mRecordType = messageId;
        this.mTimestamp = timestamp;
    }
    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public int getRecordType() {
        return mRecordType;
    }

    @Override
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return mRecordType + "," + mTimestamp + "," + payload;
    }
}
