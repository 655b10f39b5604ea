/*
 * A button that only looks disabled: setEnabled changes the alpha and a field that isEnabled
 * returns, but never calls the framework's setEnabled, so the view's own enabled flag is
 * untouched. It starts in the disabled look.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.melriro.telematics.R;

public class DisabledClickableButton extends AppCompatButton {

    boolean enabled = false;

    public DisabledClickableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        setTextColor(getResources().getColor(R.color.primary_action));
        // Example: false gives alpha 0.3 and true gives 1.0; the text colour is primary_action
        // either way.
        setAlpha(enabled ? 1.0f : 0.3f);
        this.enabled = enabled;
    }
}
