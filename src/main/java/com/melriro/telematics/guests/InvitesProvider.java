/*
 * Builds and sends guest-invitation requests, and checks invitation fields before they are sent.
 * getInvites works out which invite types to ask for from AppConfig flags and starts a
 * GetInvitesRequest. The first submitInvitationRequest overload creates a fresh
 * GuestDriverInvitationRequest and hands it to the second, which builds the JSON body and posts
 * it. Every request started here is added to the inherited mRequestList. The List overload of
 * isInviteValid copies the vehicles into an array and delegates to the array version, which
 * applies the config-dependent rules.
 */
package com.melriro.telematics.guests;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.base.provider.BaseProvider;
import com.melriro.telematics.data.guests.Invite;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.utility.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitesProvider extends BaseProvider {

    public InvitesProvider(Context context) {
        super(context);
    }

    public void getInvites(String userName,
                              AbstractRequest.OnLoadFinishListener<List<Invite>> listener) {

        // "leaderboard" is added independently of the other types, while "vehicle" and "account"
        // can never both be added. For example, with guest drivers enabled and a MOBILE_FLEXIBLE
        // enrollment, the types are ["account"], plus "leaderboard" when that flag is on. With
        // guest drivers enabled, a non-flexible enrollment and vehicle invites hidden, neither of
        // the two is added.
        List<String> inviteTypes = new ArrayList<>();
        if (AppConfig.getInstance(mContext).isPersonalLeaderboardEnabled()) {
            inviteTypes.add("leaderboard");
        }

        if ((AppConfig.getInstance(mContext).isGuestDriversEnabled()) &&
                AppConfig.getInstance(mContext).showGuestInviteVehicles() &&
                (AppConfig.getInstance(mContext).getUserEnrollmentType() != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE)){
            inviteTypes.add("vehicle");
        }
        else if ((AppConfig.getInstance(mContext).isGuestDriversEnabled()) &&
                (AppConfig.getInstance(mContext).getUserEnrollmentType() == UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE)){
            inviteTypes.add("account");
        }

        GetInvitesRequest request = new GetInvitesRequest(mContext);
        request.load(0, request.getUrl(userName, inviteTypes), listener);
        mRequestList.add(request);
    }

    public void submitInvitationRequest(String invitationType,
                                        String activationId,
                                        String firstName,
                                        String lastName,
                                        String phoneNumber,
                                        String email,
                                        String fromAccountIds,
                                        String fromUserId,
                                        List<String> vehicles,
                                        AbstractRequest.OnLoadFinishListener<NetworkResponse> listener) {

        GuestDriverInvitationRequest invitationRequest = new GuestDriverInvitationRequest(mContext);
        // Both overloads take activationId and invitationType in opposite orders, so the arguments
        // are swapped here on purpose to match the target's parameter list.
        submitInvitationRequest(
                invitationRequest,
                activationId,
                invitationType,
                firstName,
                lastName,
                phoneNumber,
                email,
                fromAccountIds,
                fromUserId,
                vehicles,
                listener);
    }

    public void submitInvitationRequest(GuestDriverInvitationRequest invitationRequest,
                                        String activationId,
                                        String invitationType,
                                        String firstName,
                                        String lastName,
                                        String phoneNumber,
                                        String email,
                                        String fromAccountIds,
                                        String fromUserId,
                                        List<String> vehicles,
                                        AbstractRequest.OnLoadFinishListener<NetworkResponse> listener) {
        JSONObject request = new JSONObject();
        try {
            // A null activationId is only logged and the body is still built. org.json's put with
            // a null value removes the key, so the field is simply absent from the body.
            if (activationId == null)
                Log.e("invitation", "activationId missing while sending invitation, this will fail...");
            request.put("activationId", activationId);
            request.put("invitationType", invitationType);

            request.put("toUserFirstName", firstName);
            request.put("toUserLastName", lastName);
            // phoneNumber must be non-null because isEmpty is called on it directly. An empty
            // string leaves the key out of the body.
            if (!phoneNumber.isEmpty()) {
                request.put("toUserPhoneNumber", phoneNumber);
            }
            request.put("toUserEmail", email);

            if (fromAccountIds != null){
                request.put("fromAccountIds", fromAccountIds);
            }

            request.put("fromUserId", fromUserId);

            // The ids are joined with commas and no spaces, so ["A","B","C"] becomes "A,B,C". A
            // null or empty list leaves out "vehicleIds" entirely.
            if (vehicles != null && vehicles.size() > 0) {
                Iterator<String> iterator = vehicles.iterator();
                StringBuilder vehicleIds = new StringBuilder();
                while (iterator.hasNext()) {
                    vehicleIds.append(iterator.next());
                    if (iterator.hasNext()) {
                        vehicleIds.append(",");
                    }
                }

                request.put("vehicleIds", vehicleIds.toString());
            }
        } catch (JSONException jExc) {
            jExc.printStackTrace();
        }

        invitationRequest.load(invitationRequest.getURL(), request, listener, true, true);
        mRequestList.add(invitationRequest);
    }

    public boolean isInviteValid(String activationId,
                                 String invitationType,
                                 String firstName,
                                 String phoneNumber,
                                 String email,
                                 String[] vehicles) {
        AppConfig aConfig = AppConfig.getInstance(mContext);
        //Vehicle IDs filled in for vehicle invitations
        if (aConfig.showGuestInviteVehicles() &&
            (aConfig.getUserEnrollmentType() != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE)){ //MOBILE_FLEXIBLE are account guest driver only
            for (String vehicle : vehicles) {
                if (vehicle == null || vehicle.trim().isEmpty()) {
                    return false;
                }
            }
        }

        // Each required field must be non-null and non-blank after trimming. For example, a
        // firstName of "  " makes the result false.
        boolean result = ((activationId != null && !activationId.trim().isEmpty()) &&
                (invitationType != null && !invitationType.trim().isEmpty()) &&
                (firstName != null && !firstName.trim().isEmpty()) &&
                (email != null && !email.trim().isEmpty()));

        // When phone numbers are shown, a non-blank phone number is also required.
        if (aConfig.showGuestInvitePhoneNumber()) {
            result = result && (phoneNumber != null && !phoneNumber.trim().isEmpty());
        }
        return result;
    }

    public boolean isInviteValid(String activationId,
                                 String invitationType,
                                 String firstName,
                                 String phoneNumber,
                                 String email,
                                 List<String> vehicles) {
        // vehicles must be non-null here, since its size is read before delegating.
        String[] strings = new String[vehicles.size()];
        strings = vehicles.toArray(strings);
        return isInviteValid(activationId, invitationType, firstName, phoneNumber, email, strings);
    }
}
