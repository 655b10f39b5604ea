/*
 * Fetches one user's vehicle list on the loader's background thread by building a VehicleRequest
 * for userId and calling getVehicles, optionally including inactive vehicles. A NetworkException
 * is logged and passed to onLoadError.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.carriage.horseless.VehicleRequest;
import com.melriro.telematics.network.WebServiceLoader;
import com.melriro.telematics.utils.NetworkException;

/**
 * A loader that fetches the vehicles list asynchronously from the server.
 */

public class VehiclesLoader extends WebServiceLoader<Automobiles> {

    private String userId;
    /**
     * Stays false with the two-argument constructor, so only the three-argument form can request
     * inactive vehicles.
     */
    private boolean includeInactive = false;

    public VehiclesLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    public VehiclesLoader(Context context, String userId, boolean includeInactive){
        super(context);
        this.userId = userId;
        this.includeInactive = includeInactive;
    }

    @Override
    public Automobiles loadInBackground() {

        try {
            VehicleRequest vehicleRequest = new VehicleRequest.Builder().setUserId(userId).build(getContext());
            return vehicleRequest.getVehicles(getContext(),includeInactive);
        } catch (NetworkException e) {
            Log.e("VehiclesLoader", "couldn't fetch vehicles", e);
            onLoadError(e);
        }

        // On failure this still returns Automobiles.getInstance(), so callers receive that object
        // rather than null.
        return Automobiles.getInstance();
    }
}
