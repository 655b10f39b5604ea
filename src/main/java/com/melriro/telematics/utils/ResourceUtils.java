/*
 * Converts an array resource of resource references into plain resource IDs.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.ArrayRes;

public class ResourceUtils {
    public static int[] getResourceArray(Context context, @ArrayRes int arrayRes) {
        TypedArray carIconsTypeArray = context.getResources().obtainTypedArray(arrayRes);
        int[] carIcons = new int[carIconsTypeArray.length()];
        for (int i = 0; i < carIconsTypeArray.length(); i++) {
            // Entries that are not references become 0, the default passed here.
            carIcons[i] = carIconsTypeArray.getResourceId(i, 0);
        }
        // Recycled only after every entry has been copied; the TypedArray must not be read
        // afterwards.
        carIconsTypeArray.recycle();

        return carIcons;
    }
}
