/*
 * Base for logbook list entries: holds an int view type and reports a trip start time of 0 unless
 * a subclass overrides it.
 */
package com.melriro.telematics.logbook.model;

public abstract class BaseLogbookDataItem {

    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTripStartTime() {
        return 0;
    }
}
