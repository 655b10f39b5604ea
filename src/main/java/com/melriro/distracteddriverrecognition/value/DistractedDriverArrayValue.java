/*
 * Holds an ordered list of values and prints it as a comma-separated string, with floats formatted
 * to three decimals.
 */
package com.melriro.distracteddriverrecognition.value;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

public class DistractedDriverArrayValue<T> extends DistractedDriverValue {
    private final ArrayList<T> values;

    public DistractedDriverArrayValue(@NonNull ArrayList<T> initialValues) {
        // ArrayList.clone copies the list but not its elements, so later adds or removes on
        // initialValues do not affect this value.
        values = (ArrayList<T>)initialValues.clone();
    }

    public DistractedDriverArrayValue() {
        values = new ArrayList<>();
    }

    public void add(@NonNull T value) {
        values.add(value);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0; i < values.size(); ++i) {
            if (values.get(i) instanceof Float) {
                stringBuilder.append(",")
                        .append(String.format(Locale.US, "%.3f", values.get(i)));
            } else {
                stringBuilder.append(",").append(values.get(i));
            }
        }
        // Every element is prefixed with a comma, so the leading one is cut off; for example
        // 1.23456f and 2f become 1.235,2.000.
        if (stringBuilder.length() > 0) {
            return stringBuilder.toString().substring(1);
        } else {
            return "";
        }
    }
}
