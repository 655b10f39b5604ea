/*
 * Callback contract for staging a BASIC or PUBLIC profile, reporting a saved image file and
 * triggering the profile save.
 */
package com.melriro.telematics.profile;

import java.io.File;

public interface OnProfileSaveDataListener {
    public void saveCurrentProfile(Boolean isImageUpdated);

    public void setProfileForSave(UserProfile profileForSave, UserProfileType type);

    void setProfileImageSaved(File file, boolean isImageUpdated);

    public enum UserProfileType {
        BASIC, PUBLIC
    }
}
