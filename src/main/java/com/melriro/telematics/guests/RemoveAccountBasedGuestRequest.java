/*
 * Describes a DELETE request that unlinks an account from a user. The nested Builder collects
 * userId and accountId, and build appends "/users/{userId}/accounts/{accountId}" to the base URL
 * and marks the request type DELETE. sendRemoveRequest then issues the delete against that stored
 * URL and returns delete's int result.
 */
package com.melriro.telematics.guests;

import android.content.Context;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.utils.NetworkException;

public class RemoveAccountBasedGuestRequest extends BaseRequest {

    public RequestType mRequestType;

    public enum RequestType {
        DELETE
    }

    public static class Builder extends BaseRequest.Builder {
        private String userId;
        private String accountId;

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        @Override
        public RemoveAccountBasedGuestRequest build(Context context) {
            // The builder fills a new instance through the same-named helper method, using the
            // base URL from BaseRequest.Builder.
            return RemoveAccountBasedGuestRequest(new RemoveAccountBasedGuestRequest(), getBaseUrl(context));
        }

        public RemoveAccountBasedGuestRequest RemoveAccountBasedGuestRequest(RemoveAccountBasedGuestRequest request,
                                                       StringBuilder url) {
            // With userId "u1" and accountId "a9", the URL becomes the base URL followed by
            // "/users/u1/accounts/a9". A setter that was never called puts the text "null" into
            // the path, because of string concatenation.
            url.append("/users/" + userId + "/accounts/" + accountId);
            request.setUrl(url.toString());
            request.mRequestType = RequestType.DELETE;
            return request;
        }
    }

    public int sendRemoveRequest(Context context) throws NetworkException {
        return delete(context, getUrl());
    }


}
