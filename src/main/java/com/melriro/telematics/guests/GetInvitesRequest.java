/*
 * Builds the URL for a user's filtered invitation list and parses the response body into a list of
 * Invite objects with Gson.
 */
package com.melriro.telematics.guests;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.guests.Invite;
import com.melriro.telematics.network.NetworkResponseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetInvitesRequest extends AbstractRequest<List<Invite>> {

    public GetInvitesRequest(Context context) {
        super(context);
    }

    public String getUrl(String userId, List<String> types) {

        // Each type becomes a repeated type parameter; for example user "u1" with [ACCOUNT,
        // VEHICLE] gives the base plus
        // "/users/u1/invitations?filtered=true&type=ACCOUNT&type=VEHICLE". An empty list adds
        // none, and a null list throws.
        StringBuilder typeQuery = new StringBuilder();
        for (String type : types) {
            typeQuery.append("&type=");
            typeQuery.append(type);
        }

        return getBaseUrl().append("/users/")
            .append(userId)
            .append("/invitations?filtered=true")
            .append(typeQuery)
            .toString();
    }

    @Override
    protected List<Invite> processResponse(NetworkResponse networkResponse) {
        // Both malformed JSON and a null parse result fall back to an empty array, so callers
        // never receive null.
        Invite[] invites = new Invite[0];
        try {
            invites = new Gson(). fromJson(NetworkResponseRequest.parseToString(networkResponse),Invite[].class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (invites == null) {
            invites = new Invite[0];
        }
        // Copied into an ArrayList so callers can add or remove entries, which the fixed-size
        // Arrays.asList view does not allow.
        return new ArrayList<>(Arrays.asList(invites));
    }
}
