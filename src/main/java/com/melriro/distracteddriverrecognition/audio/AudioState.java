/*
 * Wraps a route code from AudioRouteChangeDetector, passing type code 2 to the base class.
 */
package com.melriro.distracteddriverrecognition.audio;

import com.melriro.distracteddriverrecognition.value.DistractedDriverIntValue;

public class AudioState extends DistractedDriverIntValue {

    public AudioState(int audioState) {
        super(audioState, 2);
    }

}
