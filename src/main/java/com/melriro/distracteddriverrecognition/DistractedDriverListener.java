package com.melriro.distracteddriverrecognition;

import com.melriro.distracteddriverrecognition.value.DistractedDriverValue;

/**
 * It has a single method, so a lambda can implement it.
 */
public interface DistractedDriverListener {
    /**
     * Notifies that a new distracted driver value is available.
     *
     * @param value
     *             The new value
     */
    void onNewValue(DistractedDriverValue value);
}
