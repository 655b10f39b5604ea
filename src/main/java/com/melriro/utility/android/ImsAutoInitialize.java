package com.melriro.utility.android;

import android.content.Context;

/**
 * Automatically initialize auto-init classes
 * <p>
 * This interface defines an item that can be auto-initialized before activities are started.
 */
public interface ImsAutoInitialize {
    // Marker string to detect meta-data
    String IMS_AUTO_INIT_MARKER = "IMS_AUTO_INIT";

    // Automatically initialize this item
    void autoInitialize(Context context);
}
