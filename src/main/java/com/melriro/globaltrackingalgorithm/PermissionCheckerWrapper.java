/*
 * Puts ContextCompat.checkSelfPermission behind a static method that GTAManager calls for each
 * required permission.
 */
package com.melriro.globaltrackingalgorithm;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionCheckerWrapper {
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
