/*
 * Immutable boolean reading whose string form is 1 for true and 0 for false, in place of the base
 * timestamp output.
 */
package com.melriro.distracteddriverrecognition.value;

public class DistractedDriverBoolValue extends DistractedDriverValue {
    private final boolean value;

    public DistractedDriverBoolValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value ? "1" : "0";
    }
}
