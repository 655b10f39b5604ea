package com.melriro.telematics.utils;

import android.widget.Button;

/**
 * Class used for button color management. When button is enabled, alpha is 1, when it's disabled, alpha is 0.4
 */

public class ColorUtils {

    /**
     * A null button is ignored. Alpha changes only the look; setEnabled is what blocks clicks.
     */
    public static void setButtonAlphaAndEnable(Button button, boolean enable) {
        if (button != null) {
            if (enable) {
                button.setAlpha(1.0f);
            } else {
                button.setAlpha(0.4f);
            }

            button.setEnabled(enable);
        }
    }
}
