/*
 * Holds a user's names, id and email, filled either directly or from JSON in which userId,
 * firstName and lastName are required and email is optional.
 */
package com.melriro.telematics.data.users;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String firstName;
    public String lastName;
    public String userId;
    public String email;

    private User() {}

    public User(final String firstName, final String lastName, final String userId, final String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
        this.email = email;
    }

    public User(final String json) throws JSONException {

        final JSONObject object = new JSONObject(json);
        parseUser(object);
    }

    public User(final JSONObject object) throws JSONException {
        parseUser(object);
    }

    /**
     * getString throws JSONException when a required key is missing, while optString gives an
     * empty string for a missing email; returns this so calls can be chained.
     */
    public User parseUser(final JSONObject object) throws JSONException {
        this.userId = object.getString("userId");
        this.firstName = object.getString("firstName");
        this.lastName = object.getString("lastName");
        this.email = object.optString("email");
        return this;
    }
}
