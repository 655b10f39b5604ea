/*
 * Toast subclass that builds a standard toast for the text and keeps it in a field, but overrides
 * show() with an empty body, so showing it displays nothing.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.widget.Toast;

public class DebugToast extends Toast {
    private Toast wrappedToast;

    public DebugToast(final Context context, final Toast wrappedToast) {
        super(context);
        this.wrappedToast = wrappedToast;
    }

    public static DebugToast makeText(Context context, CharSequence text, int duration) {
        Toast wrappedToast = Toast.makeText(context, text, duration);
        return new DebugToast(context, wrappedToast);
    }

    @Override
    public void show() {
    }
}
