/*
 * Fetches the discount message off the main thread through the WebServiceLoader base and parses it
 * into DiscountData. The request is keyed by vehicle when a vehicle id exists, otherwise by user.
 * With neither, it returns null without a network call.
 */
package com.melriro.telematics.data;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.data.discount.DiscountRequest;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

// this is just a convenience/wrapper class around GetDiscount which 
//  provides background thread execution to avoid running on UI thread
public class DiscountLoader extends WebServiceLoader<DiscountData> {

    public static String TAG = "DiscountLoader";
	
	private String userId;
    private String vehicleId;
    private Context context;

    public DiscountLoader(Context context, String userId, String vehicleId) {
		super(context);
        this.context = context;
		this.userId = userId;
        this.vehicleId = vehicleId;
    }

    @Override
    public DiscountData loadInBackground() {
        try {
            String jsonString;
            DiscountRequest.Builder builder = new DiscountRequest.Builder();

            // The vehicle id takes precedence, and empty strings count as absent.
            if ((vehicleId != null) && (!vehicleId.equals(""))) {
                builder.setVehicleId(vehicleId);
            } else if ((userId != null) && (!userId.equals(""))) {
                builder.setUserId(userId);
            } else {
                Log.e(TAG, "The account does not have a user or a vehicle associated");
                return null;
            }

            // With the WTW scoring type the request asks for expanded scores, which DiscountData
            // parses when a scores key is present.
            if (AppConfig.getInstance(this.context).isWTWScoringType()) {
                builder.setExpandScores(true);
            }
            DiscountRequest discountRequest = builder.build(this.context);
            jsonString = discountRequest.GetDiscount(context);
            return new DiscountData(context, jsonString);

        } catch (NetworkException e) {
            Log.e(TAG, "couldn't get discount information", e);
            // Socket timeouts are only logged, while other network errors are also passed to
            // onLoadError; either way the loader returns null.
            if (e.getErrorCode() != NetworkException.ErrorCode.SOCKET_TIME_OUT_EXCEPTION) {
                onLoadError(e);
            }
        }
        return null;
    }
}
