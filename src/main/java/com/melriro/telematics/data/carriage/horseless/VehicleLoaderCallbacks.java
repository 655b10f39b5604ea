/*
 * Passes vehicle-list loader results on to a listener. onCreateLoader builds a VehiclesLoader for
 * the user id held by Session, whatever loader id or bundle is passed. onLoadFinished forwards a
 * non-null result to onVehiclesLoaded. For a null result from a VehiclesLoader it passes that
 * loader's error code to onFail. With no listener set it does nothing. onLoaderReset is empty
 * because these callbacks never hold the loaded data.
 */
package com.melriro.telematics.data.carriage.horseless;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.profile.VehiclesLoader;
import com.melriro.telematics.utils.NetworkException;

public class VehicleLoaderCallbacks implements LoaderManager.LoaderCallbacks<Automobiles> {

    private Context context;
    private OnVehiclesLoaded listener;

    public VehicleLoaderCallbacks(Context context, OnVehiclesLoaded listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Loader<Automobiles> onCreateLoader(int i, Bundle bundle) {
        return new VehiclesLoader(context, Session.getUserId(context), true);
    }

    @Override
    public void onLoadFinished(Loader<Automobiles> loader, Automobiles automobiles) {
        if(listener == null) return;
        if (automobiles != null) {
            listener.onVehiclesLoaded(automobiles);
        } else if(loader instanceof VehiclesLoader){
            listener.onFail(((VehiclesLoader)loader).getErrorCode());
        }
    }

    @Override
    public void onLoaderReset(Loader<Automobiles> loader) {

    }

    public interface OnVehiclesLoaded{
        void onVehiclesLoaded(Automobiles vehicles);
        void onFail(NetworkException.ErrorCode errorCode);
    }

    public Context getContext() {
        return context;
    }

}
