/*
 * Calls the association endpoints on the telematics server for a device of the signed-in user.
 * associate creates a link between the phone and a vehicle device. fetchAssociation finds an
 * existing link by listing and filtering, and updateDateLastConnected tells the server a
 * connection just happened. Each call returns a DeviceAssociation parsed from the server's JSON
 * reply, and network failures surface as NetworkException.
 */
package com.melriro.telematics.deviceAssociation;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.utils.NetworkException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAssociationRequest extends BaseRequest {

    public DeviceAssociation associate(Context context,
                                       String userDeviceIdentifier,
                                       String vehicleId,
                                       String vehicleDeviceIdentifier)
            throws NetworkException, JSONException {
        // The collection URL is the server base followed by
        // api/v2/users/{userId}/devices/{userDeviceIdentifier}/associations, the same path
        // listAssociations reads from. The user id comes from the stored Session.
        String endpoint = NetworkingHelper.getTelematicsIpaidServer(context) + "api/v2/users/"
                + Session.getUserId(context) + "/devices/"
                + userDeviceIdentifier + "/associations";
        JSONObject json = new JSONObject();
        json.put("userId", Session.getUserId(context));
        json.put("userDeviceIdentifier", userDeviceIdentifier);
        json.put("vehicleId", vehicleId);
        json.put("vehicleDeviceIdentifier", vehicleDeviceIdentifier);
        json.put("type", DeviceAssociation.AssociationType.MOBILE_BLUETOOTH_OBD.toString());

        //Send request
        String response = postJsonWithResponse(context, endpoint, json.toString());

        // The reply is expected to hold the created record. A body that is not a JSON object
        // throws JSONException to the caller.
        return new DeviceAssociation(new JSONObject(response));
    }

    private List<DeviceAssociation> listAssociations(Context context, String deviceIdentifier)
            throws NetworkException, JSONException {
        String endpoint = NetworkingHelper.getTelematicsIpaidServer(context) + "api/v2/users/"
                + Session.getUserId(context) + "/devices/"
                + deviceIdentifier + "/associations";

        String request = NetworkingHelper.requestObject(endpoint, context);
        // A null body is treated as a failed request and raises NetworkException with code OTHER
        // before any parsing.
        if (request == null) {
            throw new NetworkException(NetworkException.ErrorCode.OTHER);
        }
        // The body must be a JSON array. An empty array yields an empty list.
        JSONArray jsonArray = new JSONArray(request);

        List<DeviceAssociation> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(new DeviceAssociation(jsonArray.getJSONObject(i)));
        }
        return result;
    }

    public DeviceAssociation fetchAssociation(Context context,
                                                     String userDeviceIdentifier,
                                                     String vehicleId,
                                                     String vehicleDeviceIdentifier)
            throws NetworkException, JSONException {
        List<DeviceAssociation> associations = listAssociations(context, userDeviceIdentifier);

        // Scans the list in order and returns the first association whose vehicleId and
        // vehicleDeviceIdentifier both equal the arguments. Later duplicates are never reached.
        for (DeviceAssociation association : associations) {
            if (association.vehicleId.equals(vehicleId) && association.vehicleDeviceIdentifier.equals(vehicleDeviceIdentifier)) {
                return association;
            }
        }

        // When nothing matches, the caller gets RESOURCE_NOT_FOUND, which tells an absent
        // association apart from the OTHER code used for a null response.
        throw new NetworkException(NetworkException.ErrorCode.RESOURCE_NOT_FOUND);
    }

    public DeviceAssociation updateDateLastConnected(Context context, DeviceAssociation deviceAssociation) throws NetworkException,
            JSONException {
         // Unlike the other calls, this URL takes the user id from the association itself, not
         // from Session. It also appends the associationId to address the single record.
         String url = NetworkingHelper.getTelematicsIpaidServer(context) + "api/v2/users/"
                + deviceAssociation.userId + "/devices/"
                + deviceAssociation.userDeviceIdentifier + "/associations/"
                + deviceAssociation.associationId;
         // The update is requested through an action parameter instead of a JSON body. The
         // server's reply is parsed as the refreshed association.
         Pair<String, String> actionParam = Pair.create("action", "updateLastConnectionDate");
        // send this request
         String response = postWithResponse(context, url, new Pair[]{actionParam});
        return new DeviceAssociation(new JSONObject(response));
    }
}
