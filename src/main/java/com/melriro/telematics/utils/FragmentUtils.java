package com.melriro.telematics.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Handles some of the common tasks that need to be executed in a {@link Fragment}.
 */
public class FragmentUtils {

    private Fragment fragment;

    public FragmentUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Gets associated listener for a Fragment.
     */
    public <T> T getListenerForClass(Class<T> theClass) {
        FragmentActivity hostingActivity = fragment.getActivity();
        // The listener is the hosting activity itself; null comes back when the activity does not
        // implement theClass.
        if (theClass.isAssignableFrom(hostingActivity.getClass())) {
            return (T) hostingActivity;
        }

        return null;
    }
}
