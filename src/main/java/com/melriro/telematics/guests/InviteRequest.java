/*
 * Models a single invitation call. A Builder checks its fields, picks the endpoint path and form
 * parameters for the chosen RequestType, and returns an InviteRequest that holds a URL, parameters
 * and that type. The instance methods then send it: a POST with the stored parameters for send,
 * accept, decline and the acknowledgements, a DELETE for cancel, and a GET through getPaginatedUrl
 * for listing. Parameters are set only through setParams, so requests built by buildGet or
 * buildCancel carry none.
 */
package com.melriro.telematics.guests;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.data.guests.Invite;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.util.List;

import org.json.JSONException;

public class InviteRequest extends BaseRequest {

    /**
     * Gives the bare constant name as text, for example VEHICLE.
     */
    public enum InvitationType {

        ACCOUNT,
        VEHICLE;

        @Override
        public String toString() {
            return this.name();
        }
    }

    public static final String ACCEPTED_ACKNOWLEDGED = "ACCEPTED_ACKNOWLEDGED";
    public static final String REMOVED = "REMOVED";
    public static final String DECLINED_ACKNOWLEDGED = "DECLINED_ACKNOWLEDGED";

    @SuppressWarnings("WeakerAccess")
    public enum RequestType {

        GET,        // Get list of invitations for user
        SEND,       // Send a new invitation
        ACCEPT,     // Accept an invitation
        DECLINE,    // Decline an invitation
        CANCEL,     // Cancel a sent invitation
        ACCEPT_VIEWED,  // Acknowledge an accepted invitation
        DECLINE_VIEWED  // Acknowledge a declined invitation
    }

    /**
     * Starts as GET; buildGet leaves it there, and every other build path overwrites it.
     */
    public RequestType mRequestType = RequestType.GET;

    /**
     * Form parameters for the POST calls; stays null for GET and CANCEL requests.
     */
    private Pair<String, String>[] params;

    /**
     * acceptedInvitation, acceptDeclineInvitation, declinedInvitation and sendInvitation all POST
     * the stored URL and parameters, so the action the server sees comes from the parameters
     * chosen at build time, not from which of these is called.
     */
    public void acceptedInvitation(Context context) throws NetworkException {
        post(context, getUrl(), params);
    }

    public void acceptDeclineInvitation(Context context) throws NetworkException {
        post(context, getUrl(), params);
    }

    public void cancelInvitation(Context context) throws NetworkException {
        // DELETE on the invitation's own URL, with no parameters sent.
        delete(context, getUrl());
    }

    public void declinedInvitation(Context context) throws NetworkException {
        post(context, getUrl(), params);
    }

    public List<Invite> getPendingInvitations(Context context) throws NetworkException, JSONException {
         // Reads through getPaginatedUrl rather than the stored URL and turns the reply into
         // Invite objects; network and JSON errors propagate to the caller.
         return Invite.readInvites(NetworkingHelper.requestObject(getPaginatedUrl(), context));
    }

    public void sendInvitation(Context context) throws NetworkException {
        post(context, getUrl(), params);
    }

    public static class Builder extends BaseRequest.Builder {

        private String fromUserId;
        private String vehicleId;
        private String firstName;
        private String lastName;
        private String phoneNumber;
        private String email;
        private String inviteId;
        private String inviteType;

        /**
         * Starts as GET, so a builder that never calls setRequestType builds a listing request.
         */
        private RequestType requestType = RequestType.GET;

        public Builder setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
            return this;
        }

        @Override
        public Builder setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setInviteId(String inviteId) {
            this.inviteId = inviteId;
            return this;
        }

        public Builder setInviteType(String inviteType) {
            this.inviteType = inviteType;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        @Override
        public InviteRequest build(Context context) throws IllegalArgumentException {

            InviteRequest iRequest = new InviteRequest();

            StringBuilder baseUrl = getBaseUrl(context);

            // SEND is handled first because its URL is the base plus "/invitations" with no user
            // segment, and it skips the user ID check that every other type must pass.
            if (requestType == RequestType.SEND) {
                return buildSend(iRequest, baseUrl.append("/invitations"));
            }

            // params here is builder state inherited from BaseRequest.Builder, not the request's
            // parameter array.
            if (params.mUserId == null) {
                throw new IllegalArgumentException("User ID missing from InvitationRequest");
            }
            baseUrl.append(getUserResource());
            baseUrl.append("/invitations");

            // The remaining types each append an invitation ID; anything else, GET included, falls
            // through to the plain listing URL.
            if (requestType == RequestType.ACCEPT || requestType == RequestType.DECLINE) {
                return buildAcceptDecline(iRequest, baseUrl);
            }
            else if (requestType == RequestType.CANCEL) {
                return buildCancel(iRequest, baseUrl);
            }
            else if (requestType == RequestType.ACCEPT_VIEWED) {
                return buildAcceptViewed(iRequest, baseUrl);
            }
            else if (requestType == RequestType.DECLINE_VIEWED) {
                return buildDeclineViewed(iRequest, baseUrl);
            }
            else {
                return buildGet(iRequest, baseUrl);
            }
        }

        private InviteRequest buildAcceptDecline(InviteRequest iRequest, StringBuilder baseUrl) {

            // A null or empty invitation ID is rejected before appending, since the ID becomes the
            // last path segment.
            if (this.inviteId == null || this.inviteId.length() <= 0) {
                throw new IllegalArgumentException("The request is missing an invitation ID argument.");
            }
            baseUrl.append("/" + this.inviteId);

            String value;
            // The switch repeats the caller's check, and its default throws if this helper is
            // reached with any other type.
            switch (requestType) {
                case ACCEPT:
                    value = "accept";
                    break;
                case DECLINE:
                    value = "decline";
                    break;
                default:
                    throw new IllegalArgumentException("Invite request type must be accept, or decline.");
            }
            // Example: ACCEPT with ID "abc" and type "VEHICLE" gives a URL ending in
            // "/invitations/abc" and the parameters action=accept and InvitationType=VEHICLE;
            // inviteType is not checked here and may be null.
            Pair[] params = new Pair[]{
                    new Pair<>("action", value),
                    new Pair<>("InvitationType", this.inviteType)
            };

            iRequest.setUrl(baseUrl.toString());
            setParams(iRequest, params);
            iRequest.mRequestType = this.requestType;

            return iRequest;
        }

        private InviteRequest buildAcceptViewed(InviteRequest iRequest, StringBuilder baseUrl) {

            if (this.inviteId == null || this.inviteId.length() <= 0) {
                throw new IllegalArgumentException("The request is missing an invitation ID argument.");
            }
            baseUrl.append("/" + this.inviteId);

            Pair[] params;
            switch (requestType) {
                // Uses the same URL shape as accept and decline, with the action
                // accept_acknowledged.
                case ACCEPT_VIEWED:
                    params = new Pair[]{
                            new Pair<>("action", "accept_acknowledged"),
                            new Pair<>("InvitationType", inviteType)
                    };
                    break;
                default:
                    throw new IllegalArgumentException("Invite request type must be accepted.");
            }

            iRequest.setUrl(baseUrl.toString());
            setParams(iRequest, params);
            iRequest.mRequestType = this.requestType;

            return iRequest;
        }

        private InviteRequest buildCancel(InviteRequest iRequest, StringBuilder baseUrl) {

            if (this.inviteId == null || this.inviteId.length() <= 0) {
                throw new IllegalArgumentException("The request is missing an invitation ID argument.");
            }
            baseUrl.append("/" + this.inviteId);

            // No parameters are attached, matching cancelInvitation, which sends a DELETE without
            // them.
            iRequest.setUrl(baseUrl.toString());
            iRequest.mRequestType = this.requestType;

            return iRequest;
        }

        private InviteRequest buildDeclineViewed(InviteRequest iRequest, StringBuilder baseUrl) {

            if (this.inviteId == null || this.inviteId.length() <= 0) {
                throw new IllegalArgumentException("The request is missing an invitation ID argument.");
            }
            baseUrl.append("/" + this.inviteId);

            Pair[] params;
            switch (requestType) {
                // Mirrors buildAcceptViewed, with the action decline_acknowledged.
                case DECLINE_VIEWED:
                    params = new Pair[]{
                            new Pair<>("action", "decline_acknowledged"),
                            new Pair<>("InvitationType", inviteType)
                    };
                    break;
                default:
                    throw new IllegalArgumentException("Invite request type must be declined.");
            }

            iRequest.setUrl(baseUrl.toString());
            setParams(iRequest, params);
            iRequest.mRequestType = this.requestType;

            return iRequest;
        }

        private InviteRequest buildGet(InviteRequest iRequest, StringBuilder baseUrl) {
            // Only the URL is set; the request keeps its default GET type and null parameters.
            iRequest.setUrl(baseUrl.toString());
            return iRequest;
        }

        private InviteRequest buildSend(InviteRequest iRequest, StringBuilder baseUrl) throws IllegalArgumentException {

            // Checking first means an incomplete builder throws instead of producing a request
            // with missing fields.
            if (!hasRequiredFields()) {
                throw new IllegalArgumentException("The invite request is missing arguments\nEnsure to send all the information required");
            }

            // All values except InvitationType have passed the null checks in hasRequiredFields.
            Pair[] params = new Pair[]{
                    new Pair<>("toUserFirstName", this.firstName),
                    new Pair<>("toUserLastName", this.lastName),
                    new Pair<>("toUserPhoneNumber", this.phoneNumber),
                    new Pair<>("toUserEmail", this.email),
                    new Pair<>("vehicleId", this.vehicleId),
                    new Pair<>("fromUserId", this.fromUserId),
                    new Pair<>("InvitationType", inviteType)
            };

            iRequest.setUrl(baseUrl.toString());
            setParams(iRequest, params);
            iRequest.mRequestType = RequestType.SEND;

            return iRequest;
        }

        private boolean hasRequiredFields() {

            // The non-null checks come first so the isEmpty calls, reached only through
            // short-circuiting &&, never run on null; vehicleId is checked for null only.
            return
                    this.fromUserId != null &&
                    this.firstName != null &&
                    this.lastName != null &&
                    this.phoneNumber != null &&
                    this.email != null &&
                    this.vehicleId != null &&
                    !this.fromUserId.isEmpty() &&
                    !this.firstName.isEmpty() &&
                    !this.lastName.isEmpty() &&
                    !this.phoneNumber.isEmpty() &&
                    !this.email.isEmpty();
        }
    }

    /**
     * Static so the Builder, which has no outer instance, can write the private params field of
     * the request it is building.
     */
    static void setParams(InviteRequest sender, Pair[] params) {
        sender.params = params;
    }

}
