package com.melriro.globaltrackingalgorithm.persistance;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.InternalTripLifeCycleCallbacks;
import com.melriro.globaltrackingalgorithm.TripNotificationFactory;
import com.melriro.globaltrackingalgorithm.provider.Provider;
import com.melriro.globaltrackingalgorithm.provider.ProviderListener;
import com.melriro.globaltrackingalgorithm.provider.Recordable;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.util.ArrayList;

/**
 * Wraps a TripRecorder and optionally binds TripRecorderService so the recording can run with a
 * foreground notification.
 */
public class TripRecorderManager implements ProviderListener {

    private final Context mContext;

    @VisibleForTesting
    protected final TripRecorder mTripRecorder;

    @VisibleForTesting
    protected TripRecorderService mService;
    @VisibleForTesting
    protected boolean mBound;

    private boolean mBindRequested;

    private Notification mForegroundNotification;

    /**
     * Creates the {@link TripRecorder} and, if a notification factory is given,
     * binds to {@link TripRecorderService} to run it in the foreground
     * Life cycle call backs can be set by calling TripRecorder#setInternalTripLifeCycleCallbacks
     * @param context
     * @param configuration
     * @param tripNotificationFactory
     * @see InternalTripLifeCycleCallbacks
     */
    @Deprecated
    public TripRecorderManager(@NonNull Context context, @NonNull Configuration configuration, TripNotificationFactory tripNotificationFactory) {

        mContext = context;
        mTripRecorder = new TripRecorder(context,configuration);

        // Unlike the other constructor, this one binds whenever a factory is given, even if it
        // returns no notification. onServiceConnected then only logs.
        if(tripNotificationFactory != null) {
            /** Create notification */
            mForegroundNotification = tripNotificationFactory.getTripRecordingStartedNotification();

            /** Bind to recorder service to initiate startForeground and pass it a notification */
            Intent trackingServiceIntent = new Intent(context, TripRecorderService.class);
            // Binding is asynchronous. mService stays null until onServiceConnected runs on the
            // main thread.
            context.bindService(trackingServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
            mBindRequested = true;
        }
     }

    /**
     * Creates the {@link TripRecorder} and, if a notification is provided by the factory,
     * binds to {@link TripRecorderService} to run it in the foreground
     * Life cycle call backs can be set by calling TripRecorder#setInternalTripLifeCycleCallbacks
     * @param context
     * @param configuration
     * @param tripNotificationFactory
     * @param dataPersistor
     * @see InternalTripLifeCycleCallbacks
     */
    public TripRecorderManager(@NonNull Context context, @NonNull Configuration configuration, TripNotificationFactory tripNotificationFactory, @NonNull DataPersistor dataPersistor) {

        mContext = context;
        mTripRecorder = new TripRecorder(context,configuration, dataPersistor);

        if(tripNotificationFactory != null){
            /** Create notification */
           mForegroundNotification = tripNotificationFactory.getTripRecordingStartedNotification();

            // Without a notification the service is not bound, though setForegroundNotification
            // can bind it later.
            if(mForegroundNotification != null){
                /** Bind to recorder service to initiate startForeground and pass it a notification */
                Intent trackingServiceIntent = new Intent(context, TripRecorderService.class);
                context.bindService(trackingServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
                mBindRequested = true;
            }
        }
    }

    @VisibleForTesting
    protected final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            Log.d("TripRecorderManager","onServiceConnected");
            TripRecorderService.LocalBinder binder = (TripRecorderService.LocalBinder) service;

            mService = binder.getService();

            // Reads the notification at connect time, so one set via setForegroundNotification
            // before the connection completes is the one used.
            if(getForegroundNotification(TripRecorderManager.this) != null) {
                mService.setNotification(getForegroundNotification(TripRecorderManager.this));

                if(mService != null) {
                    mService.startForeground();
                }else{
                    Log.e("TripRecorderManager","unable to startForeground mService is null");
                }
            }else{
                Log.e("TripRecorderManager","unable to startForeground mForegroundNotification is null");
            }

            // Marked bound even when the service could not enter the foreground, so stop still
            // unbinds.
            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

            Log.d("TripRecorderManager","onServiceDisconnected");
            mService = null;
            mBound = false;
        }
    };

    /**
     * Static accessor used by the anonymous ServiceConnection to read the private notification
     * field.
     */
    static Notification getForegroundNotification(TripRecorderManager tripRecorderManager) {
        return tripRecorderManager.mForegroundNotification;
    }

    /**
     * @param provider A provider object that will send messages/records
     *           during a {@link Trip} capture
     */
    public void addProvider(@NonNull Provider provider){
        mTripRecorder.addProvider(provider);
    }

    /**
     * This callback receives data from the {@link Provider}s added to the {@link TripRecorder}
     * @param recordable the recordable processed by the {@link Provider} which is added to {@link Trip} collection
     * @see Provider
     * @see Trip
     * @see Recordable
     */
    @Override
    public void dataUpdated(@NonNull Recordable recordable) {
        mTripRecorder.dataUpdated(recordable);
    }

    public String generateTripId(){
        return mTripRecorder.generateTripId();
    }

    /**
     *
     * @return list of instances of {@link Provider}
     */
    public ArrayList<Provider> getProviders(){
        return  mTripRecorder.getProviders();
    }

    /**
     * @return the recording {@link Trip} instance
     */
    public Trip getRecordingTrip(){
        return mTripRecorder.getRecordingTrip();
    }

    /**
     * Return the {@link Trip#mTripId} of the trip
     * @return tripId
     */
    public String getTripId(){
        return mTripRecorder.getTripId();
    }

    /**
     * A null notification is ignored. If the service is already connected, the notification is
     * applied at once. Otherwise it is stored and the service is bound, and onServiceConnected
     * applies it.
     */
    public void setForegroundNotification(Notification recordingNotification){

        if(mService != null && recordingNotification != null){

            mForegroundNotification = recordingNotification;

            /** set notification and start foreground on service */
            mService.setNotification(mForegroundNotification);
            mService.startForeground();

        }else if(recordingNotification != null){
            /** if foregroundNotification is set after trip recorder start up **/
            mForegroundNotification = recordingNotification;

            Intent trackingServiceIntent = new Intent(mContext, TripRecorderService.class);
            // Calling this while a bind is still pending reuses the same connection object.
            mContext.bindService(trackingServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
            mBindRequested = true;
        }
    }

    /**
     * Setter for the {@link InternalTripLifeCycleCallbacks} callbacks parameter
     * @param internalTripCallbacks the callbacks {@link InternalTripLifeCycleCallbacks} instance
     */
    public void setInternalTripLifeCycleCallbacks(@NonNull InternalTripLifeCycleCallbacks internalTripCallbacks){
        mTripRecorder.setInternalTripLifeCycleCallbacks(internalTripCallbacks);
    }

    /**
     * Set the {@link Trip} transport mode by {@link Trip.TransportMode} eg {@link Trip.TransportMode#driver}
     * @param transportMode the transport mode, see {@link Trip.TransportMode} for options
     * @return True if a {@link Trip} exists else false
     * @see Trip.TransportMode
     */
    public boolean setTransportMode(@NonNull Trip.TransportMode transportMode){
        return mTripRecorder.setTransportMode(transportMode);
    }

    /**
     * Populate the {@link Trip} with the vehicleId from the host application
     * @param vehicleId an id that represents the transport vehicle
     * @return True if a {@link Trip} exists else return false
     */
    public boolean setVehicleId(String vehicleId){
        return mTripRecorder.setVehicleId(vehicleId);
    }

    /**
     * Starts recording activity capture based on the added providers
     *
     * @param timeUTC the timestamp in UTC
     * @see TripRecorder#addProvider(Provider)
     */
    public void start(long timeUTC) {
        mTripRecorder.start(timeUTC);
    }

    /**
     * Stops recording activity capture
     * and returns the {@link Trip} after post processing it
     *
     * @param timeUTC the timestamp in UTC
     * @return Returns a {@link Trip}
     * @see Trip
     */
    public Trip stop(long timeUTC) {

        if(mService != null){
            // true removes the notification along with the foreground state.
            mService.stopForeground(true);

            if(mBound) {
                // Unbinding the last client lets the auto-created service be destroyed.
                mContext.unbindService(mConnection);
                mBound = false;
                mBindRequested = false;
            }
            mService = null;
        }else if(mBindRequested){
            // A bind still pending is cancelled so it cannot connect after the trip.
            mContext.unbindService(mConnection);
            mBindRequested = false;
        }
        // Foreground state is released before post processing runs in TripRecorder.stop.
        return mTripRecorder.stop(timeUTC);
    }


}
