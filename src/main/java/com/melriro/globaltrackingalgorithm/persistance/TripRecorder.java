package com.melriro.globaltrackingalgorithm.persistance;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.InternalTripLifeCycleCallbacks;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.postprocessing.PostProcessor;
import com.melriro.globaltrackingalgorithm.provider.Provider;
import com.melriro.globaltrackingalgorithm.provider.ProviderListener;
import com.melriro.globaltrackingalgorithm.provider.Recordable;
import com.melriro.globaltrackingalgorithm.utils.Log;
import com.melriro.globaltrackingalgorithm.utils.TimeUtilsKt;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Starts and stops providers and collects their records into one Trip. The trip is created once
 * per recorder, so each recording needs a new recorder.
 */
public class TripRecorder implements ProviderListener {

    /**
     * A Collection of {@link Provider} objects that provide updates during a {@link Trip} recording
     */
    protected final ArrayList<Provider> mProviders = new ArrayList<>();

    /**
     * The {@link Trip} instance that is recorded by the {@link TripRecorder}
     */
    protected final Trip mTrip;

    /**
     * The {@link Configuration} used by the {@link TripRecorder}
     */
    protected final Configuration mConfiguration;

    /**
     * The {@link TripRecorder} internal state
     */
    Boolean mActive = true;

    /**
     * The {@link DataPersistor} implementation
     */
    protected DataPersistor mDataPersistor;

    /**
     * package private internal {@link InternalTripLifeCycleCallbacks}
     */
    protected InternalTripLifeCycleCallbacks mInternalTripCallbacks;

    /**
     * Default constructor for {@link TripRecorder}.
     *
     * @param context the recording context
     * @param configuration the {@link Configuration} object
     */
    public TripRecorder(@NonNull Context context, @NonNull Configuration configuration) {

        // Must be assigned before generateTripId, which reads mConfiguration.UUID.
        mConfiguration = configuration;
        mTrip = new Trip();
        // This constructor leaves mDataPersistor null.
        mTrip.setTripId(generateTripId());
    }

    /**
     * Constructor for {@link TripRecorder} with a custom {@link DataPersistor} implementation
     *
     * @param context the recording context
     * @param configuration the {@link Configuration} object
     * @param persistor a given custom {@link DataPersistor} implementation
     */
    public TripRecorder(@NonNull Context context, @NonNull Configuration configuration,@NonNull DataPersistor persistor) {

        mConfiguration = configuration;
        mTrip = new Trip();
        mTrip.setTripId(generateTripId());
        mDataPersistor = persistor;
    }

    /**
     * @param provider A provider object that will send messages/records
     *           during a {@link Trip} capture
     */
    public void addProvider(@NonNull Provider provider) {
        mProviders.add(provider);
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

        // Called from provider threads. Trip.addRecord only locks the list append.
        mTrip.addRecord(recordable);
    }

    /**
     * @return a formatted tripId, see {@link Trip#getTripId()}
     */
    public String generateTripId() {
        // Produces "<UUID>_<currentMillis>_3.csv". The time comes from TimeKeeper, so it follows
        // whatever clock that tracker supplies.
        return String.format(Locale.US,"%s_%d_%s.csv", mConfiguration.UUID, TimeKeeper.getTimeTracker().currentTimeMillis(), "3");
    }

    /**
     *
     * @return list of instances of {@link Provider}
     */
    public ArrayList<Provider> getProviders() {
        // Returns the live list. Changes to it affect start and stop.
        return mProviders;
    }

    /**
     * @return the recording {@link Trip} instance
     */
    public Trip getRecordingTrip() {
        return mTrip;
    }

    /**
     * Return the {@link Trip#mTripId} of the trip
     * @return tripId
     */
    public String getTripId() {
        return mTrip.getTripId();
    }

    /**
     * Setter for the {@link InternalTripLifeCycleCallbacks} callbacks parameter
     * @param internalTripCallbacks the callbacks {@link InternalTripLifeCycleCallbacks} instance
     */
    public void setInternalTripLifeCycleCallbacks(@NonNull InternalTripLifeCycleCallbacks internalTripCallbacks){
        mInternalTripCallbacks = internalTripCallbacks;
    }

    /**
     * Set the {@link Trip} transport mode by {@link Trip.TransportMode} eg {@link Trip.TransportMode#driver}
     * @param mode the transport mode, see {@link Trip.TransportMode} for options
     * @return True if a {@link Trip} exists else false
     * @see Trip.TransportMode
     */
    public boolean setTransportMode(@NonNull Trip.TransportMode mode){
        Log.d("TripRecorder","setTransportMode "+mode.name());
        if(mTrip != null){
            mTrip.setTransportMode(mode);
            return true;
        }
        return false;
    }

    /**
     * Populate the {@link Trip} with the vehicleId from the host application
     * @param vehicleId an id that represents the transport vehicle
     * @return True if a {@link Trip} exists else return false
     */
    public boolean setVehicleId(String vehicleId){
        Log.i("TripRecorder","setVehicleId "+vehicleId);
        if(mTrip != null){
            mTrip.setVehicleId(vehicleId);
            return true;
        }
        return false;
    }

    /**
     * Starts recording activity capture based on the added providers
     *
     * @param timeUtc the timestamp in UTC
     * @see TripRecorder#addProvider(Provider)
     */
    public void start(long timeUtc) {
        // timeUtc is only logged. The trip's times come from the record timestamps.
        Log.d("TripRecorder","start "+TimeUtilsKt.formatToLocalDateTime(timeUtc));
        for (int i = 0; i < mProviders.size(); i++) {
            // The listener is set before start so records sent as soon as a provider starts are
            // not dropped.
            mProviders.get(i).setProviderListener(this);
            mProviders.get(i).start();
        }
    }

    /**
     * Stops recording activity capture
     * and returns the {@link Trip} after post processing it
     *
     * @param timeUTC the timestamp in UTC
     * @return Returns a {@link Trip}
     * @see Trip
     * @see PostProcessor
     */
    public Trip stop(long timeUTC) {
        Log.d("TripRecorder","stop "+TimeUtilsKt.formatToLocalDateTime(timeUTC));
        for (int i = 0; i < mProviders.size(); i++) {

            // Each provider is stopped before its listener is cleared, then post processing runs
            // on a trip that no longer receives records.
            mProviders.get(i).stop();
            mProviders.get(i).setProviderListener(null);
        }

        PostProcessor pp = new PostProcessor(mConfiguration, mTrip);
        pp.postProcess();
        if(mConfiguration != null && mConfiguration.persistTripOnDisk) {
        }
        return mTrip;
    }

}
