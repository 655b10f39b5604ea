/*
 * Describes a DELETE request that removes a guest's vehicle link. The nested Builder collects
 * userId and vehicleId, and build appends "/users/{userId}/vehicles/{vehicleId}" to the base URL
 * and marks the request type DELETE. sendRemoveRequest then issues the delete against that stored
 * URL.
 */
package com.melriro.telematics.guests;

import android.content.Context;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.utils.NetworkException;

public class RemoveGuestRequest extends BaseRequest {

    public RequestType mRequestType;

    public enum RequestType {
        DELETE
    }

    public static class Builder extends BaseRequest.Builder {
        private String userId;
        private String vehicleId;

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public Builder setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        @Override
        public RemoveGuestRequest build(Context context) {
            return RemoveGuestRequest(new RemoveGuestRequest(), getBaseUrl(context));
        }

        public RemoveGuestRequest RemoveGuestRequest(RemoveGuestRequest request,
                                                       StringBuilder url) {
            // For example, userId "u1" and vehicleId "v7" give the base URL followed by
            // "/users/u1/vehicles/v7". Unset fields appear in the path as "null".
            url.append("/users/" + userId + "/vehicles/" + vehicleId);
            request.setUrl(url.toString());
            request.mRequestType = RequestType.DELETE;
            return request;
        }
    }

    public int sendRemoveRequest(Context context) throws NetworkException {
        return delete(context, getUrl());
    }


}
