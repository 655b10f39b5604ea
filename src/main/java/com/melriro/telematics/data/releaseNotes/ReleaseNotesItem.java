/*
 * Holds a release's version code and description, filled from a JSON object by createFromJSON or
 * through the setters.
 */
package com.melriro.telematics.data.releaseNotes;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseNotesItem {
    public static final String VERSION_KEY = "version";

    public static final String DESCRIPTION_KEY = "description";

    private String description;

    /**
     * Stays null until createFromJSON or setVersionCode assigns it.
     */
    private Integer versionCode;

    /**
     * Both keys are required: getInt or getString throws JSONException on a missing key, and
     * versionCode may already be set when description fails.
     */
    public void createFromJSON(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.versionCode = jsonObject.getInt(VERSION_KEY);
        this.description = jsonObject.getString(DESCRIPTION_KEY);
    }

    public String getDescription() {
        return description;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public void setVersionCode(Integer newVersion) {
        versionCode = newVersion;
    }
}
