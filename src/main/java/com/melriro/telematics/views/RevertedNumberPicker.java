/*
 * Number picker over the digits 0 to 9 whose labels run in reverse, so the selected value and the
 * shown digit always add up to 9.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class RevertedNumberPicker extends NumberPicker {

    public RevertedNumberPicker(Context context) {
        super(context);

        setupReversedValues();
    }

    public RevertedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupReversedValues();
    }

    private void setupReversedValues() {
        int minValue = 0;
        int maxValue = 9;

        setShowDividers(NumberPicker.SHOW_DIVIDER_NONE);

        setMinValue(minValue);
        setMaxValue(maxValue);
        String[] values = new String[maxValue + 1];
        for (int i = minValue; i <= maxValue; i++) {
            // Index i shows 9 minus i: value 0 displays "9" and value 9 displays "0", so callers
            // map getValue back the same way.
            values[i] = String.valueOf(maxValue - i);
        }
        setDisplayedValues(values);
    }
}
