/*
 * Shared base for records that carry a numeric record type and a timestamp. Subclasses set both
 * fields directly or get them by parsing a comma-separated line whose first two fields are type
 * and timestamp; the timestamp getter is the base's only shared behaviour.
 */
package com.melriro.globaltrackingalgorithm.datarecord;

import com.melriro.globaltrackingalgorithm.provider.Recordable;

abstract class BaseRecord implements Recordable {
    protected int mRecordType;
    protected long mTimestamp;

    public BaseRecord() {

    }
    /**
     * Parses only when the line has at least three fields; with fewer, type and timestamp stay 0.
     * A non-numeric first or second field throws NumberFormatException.
     */
    protected BaseRecord(String line) {
        String[] elements = line.split(",");
        if ((elements!=null)&&(elements.length>2)) {
            mRecordType = Integer.parseInt(elements[0]);
            mTimestamp = Long.parseLong(elements[1]);
        }
    }
    @Override
    public long getTimestamp() {
        return mTimestamp;
    }
    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
}
