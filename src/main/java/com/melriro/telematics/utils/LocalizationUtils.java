/*
 * Turns gender enum names into their localized display names, keeping the input order.
 */
package com.melriro.telematics.utils;

import android.content.Context;

import com.melriro.telematics.profile.UserProfile;

import java.util.ArrayList;

public class LocalizationUtils {
    /**
     * Localize entire list of genders.
     */
    public static String[] localizeGenders(String[] genders, Context context) {
        ArrayList<String> localizeGenders = new ArrayList<>();
        for (String gen : genders) {
            // valueOf throws IllegalArgumentException for any string that is not an exact Gender
            // constant name.
            UserProfile.Gender gender = UserProfile.Gender.valueOf(gen);
            String localizedName = gender.getLocalizedName(context);
            localizeGenders.add(localizedName);

        }
        return localizeGenders.toArray(new String[0]);
    }
}
