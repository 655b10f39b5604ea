/*
 * Immutable integer reading, tagged with a value type code at construction and printed as a plain
 * decimal number.
 */
package com.melriro.distracteddriverrecognition.value;

import java.util.Locale;

public class DistractedDriverIntValue extends DistractedDriverValue {
    protected final int mIntValue;

    public DistractedDriverIntValue(int mIntValue, int mType) {
        this.mIntValue = mIntValue;
        this.mType = mType;
    }

    public int getValue() {
        return mIntValue;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%d", mIntValue);
    }
}
