package com.melriro.telematics.data.users.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.network.NetworkResponseRequest;
import com.melriro.telematics.profile.UserProfile;

/**
 * Loads one user profile together with its shared information, associated account and role.
 */
public class GetUserRequest extends AbstractRequest<UserProfile> {


    public GetUserRequest(Context context) {
        super(context);
    }

    /**
     * Create URL to make a network request to the backend to load the User profile.
     *
     * @param userID                ID of the user for which the data is requested
     * @param addExpandAccountUsers flag to add expand = associatedUsers parameter
     * @return the request URL
     */
    public String getUrl(String userID, boolean addExpandAccountUsers) {

        // A null userID still throws here, before any request is made.
        StringBuilder stringBuilder = getBaseUrl();

        if (userID == null)
            throw new IllegalArgumentException("User id is required to make a User request");

        stringBuilder.append("/users/").append(userID);
        // Example: "/users/42?expand=sharedInformation&expand=associatedAccount&expand=role" is
        // appended to the base.
        stringBuilder.append("?expand=sharedInformation");
        stringBuilder.append("&expand=associatedAccount");
        stringBuilder.append("&expand=role");
        if (addExpandAccountUsers)
            stringBuilder.append("&expand=associatedUsers");

        return stringBuilder.toString();
    }


    @Override
    protected UserProfile processResponse(NetworkResponse response) {
        UserProfile userProfile = new UserProfile(NetworkResponseRequest.parseToString(response));
        // Fetching the avatar starts while the response is parsed, before the profile is returned.
        userProfile.prefetchAvatarImage(mContext);
        return userProfile;
    }

}
