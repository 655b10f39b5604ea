/*
 * Sends a profile update that renames a vehicle. The Builder joins the base URL with the user and
 * vehicle resource segments, gives a new request one nickName body pair through the static setter,
 * and sets its URL. execute then posts those pairs to that URL and returns the HTTP response code.
 * build must run first, since it supplies both the URL and the body.
 */
package com.melriro.telematics.data.carriage.horseless;

import android.content.Context;
import android.util.Pair;

import com.melriro.telematics.data.BaseRequest;
import com.melriro.telematics.utils.NetworkException;

public class UpdateVehicleProfile extends BaseRequest {

    // setter should only be called from the builder
    private Pair<String, String>[] bodyPairs;
    static void setBodyPairs(UpdateVehicleProfile request, Pair[] params){
        request.bodyPairs = params;
    }


    public int execute(Context context) throws NetworkException{
        // The code is returned unchecked, so the caller decides which codes count as success.
        int responseCode = post(context, getUrl(), bodyPairs);
        return responseCode;
    }


    public static class Builder extends BaseRequest.Builder{

        private String nickname;

        public UpdateVehicleProfile.Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            UpdateVehicleProfile request = new UpdateVehicleProfile();
            StringBuilder urlPath = getBaseUrl(context);
            urlPath.append(getUserResource()).append(getVehicleResource());


            Pair<String, String>[] params = new Pair[1];
            params[0] = new Pair<>("nickName", nickname);

            setBodyPairs(request, params);
            request.setUrl(urlPath.toString());
            return request;
        }
    }
}
