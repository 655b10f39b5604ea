/*
 * Tracks a Nordic DFU firmware upload to one device and turns the library's callbacks into two
 * LiveData streams: a new DfuState per step, and one mutable DfuStatus holding the message,
 * percent and done/error flags. Building the listener acquires a wake lock, which the abort,
 * completion and error callbacks release. Outcomes are saved through FwStateRepository with the
 * device's MAC, name, model, firmware version and a failed flag. A 20-second timer is armed when
 * disconnection starts and cancelled by every other callback. It fails the update if the device is
 * still disconnecting when it fires.
 */
package com.norsatia.mobile.devices.wedge.dfu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.MutableLiveData;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.sdk.wedge.R;
import com.melriro.telematics.network.api.fwupdate.FwStateRepository;
import com.melriro.telematics.network.api.fwupdate.model.FwStateLocal;

import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;

public class DfuProgressListener extends DfuProgressListenerAdapter {
    private static final String TAG = "DfuProgressListener";
    public static String GATT_ERROR_MESSAGE = "GATT ERROR";
    private Timer disconnectionTimer;
    /**
     * Receives the same dfuStatus instance on every change, so observers see one object whose
     * fields are updated in place.
     */
    private MutableLiveData<DfuStatus> dfuStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<DfuState> dfuStateLiveData = new MutableLiveData<>();
    private final DfuStatus dfuStatus;
    Context context;
    private String deviceMac;
    private String deviceName;
    private String deviceModel;
    private String fwVersion;
    private FwStateRepository fwStateRepository;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    @SuppressLint("InvalidWakeLockTag")
    public DfuProgressListener(@NonNull Context context, String deviceMac, String deviceName,String deviceModel,String fwVersion, FwStateRepository fwStateRepository) {
        dfuStatus = new DfuStatus(context);
        this.context = context;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.fwVersion = fwVersion;
        this.fwStateRepository = fwStateRepository;
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // The wake lock is acquired as soon as the listener is built and is released in
        // onDfuCompleted, onDfuAborted or onError.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "AppName:tag");
        // Acquired with no timeout, so the screen is held dimly on until a terminal callback
        // releases the lock.
        wakeLock.acquire();

    }



    /**
     * True only when all three match: the message equals GATT_ERROR_MESSAGE, the code is 133 and
     * the type is the library's communication-state error. In that case onError skips saving a
     * failed state. Example: message GATT ERROR and code 133 with any other type gives false, and
     * the failure is saved.
     */
    private boolean isGattError(String errorMessage, int errorCode, int errorType){
        return errorMessage.equals(GATT_ERROR_MESSAGE) && errorCode==133 && errorType == DfuBaseService.ERROR_TYPE_COMMUNICATION_STATE;
    }
    /**
     * Writes one FwStateLocal record stamped with the current time in milliseconds and blocks the
     * calling thread until the repository returns. Without a MAC address, nothing is saved and
     * only an error is logged.
     */
    private void saveFailedUpdateState(boolean failed) {
        Log.d(TAG, "saveUpdateFailedStateToPreferences: failed:" + failed + " deviceMac:" + deviceMac + " deviceName:" + deviceName+" deviceModel:" + deviceModel+" deviceFwVersion:" + fwVersion);
        if (deviceMac == null) {
            Log.e(TAG, "Unable to save FW upgrade state! deviceMac: null deviceName:" + deviceName+" deviceModel:" + deviceModel + " fw version:" + fwVersion);
            return;
        }
        fwStateRepository.saveFwStatusBlocking(new FwStateLocal(deviceMac, deviceName,deviceModel, fwVersion, failed, System.currentTimeMillis()));
    }
    private static final long DISCONNECTING_TIMEOUT_SEC = 20L;

    /**
     * Cancels any earlier timer first, so at most one countdown is pending. The delay is 20 times
     * 1000, that is 20000 ms. The task runs on the Timer's own thread, which is why the timeout
     * path posts LiveData values instead of setting them.
     */
    private void startDisconnectionTimeout() {
        stopDisconnectionTimeout();
        Log.d(TAG, "Start new disconnection timeout timer");
        disconnectionTimer = new Timer();
        disconnectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The state is checked when the timer fires, not when it is armed. If a later
                // callback has moved the state on, the update is not failed.
                if (dfuStateLiveData.getValue() instanceof DfuState.DeviceDisconnecting) {
                    Log.e(TAG, "Disconnecting timeout " + (DISCONNECTING_TIMEOUT_SEC) + " sec, aborting DFU...");
                    dfuStatus.onDfuTimeout();
                    disconnectionTimer = null;
                }
            }
        }, DISCONNECTING_TIMEOUT_SEC * 1000L);
    }


    /**
     * Does nothing when no timer is pending, and clears the field so that start and stop can both
     * be called repeatedly.
     */
    public void stopDisconnectionTimeout() {
        if (disconnectionTimer != null) {
            Log.d(TAG, "Cancel disconnecting timer");
            disconnectionTimer.cancel();
            disconnectionTimer = null;
        }
    }
    @NonNull
    public MutableLiveData<DfuStatus> getDfuStatusLiveData() {
        // Returns the mutable instance itself, so callers can observe it and can also set values
        // on it.
        return dfuStatusLiveData;
    }

    /**
     * Marks the firmware update as failed when the application is forcibly closed.
     */
    public void onApplicationForcedClosed() {
        // Only the failed state is saved here. The LiveData, the timer and the wake lock are left
        // as they are.
        Log.e(TAG, "onApplicationForcedClosed");
        saveFailedUpdateState(true);
    }

    // NORDIC LISTENER FUNCTIONS
    @Override
    public void onDeviceConnected(@NonNull String deviceAddress) {
        Log.d(TAG, "onDeviceConnected "+deviceAddress);
        // Every callback except onDeviceDisconnecting cancels the disconnection timer, because any
        // further event shows the device has not stalled while disconnecting.
        stopDisconnectionTimeout();
        dfuStateLiveData.postValue(new DfuState.DeviceConnected(deviceAddress));
    }
    @Override
    public void onDeviceConnecting(@NonNull String deviceAddress) {
        Log.d(TAG, "onDeviceConnecting "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStatus.setIndeterminate(R.string.dfu_status_connecting);
        dfuStateLiveData.postValue(new DfuState.DeviceConnecting(deviceAddress));
    }
    @Override
    public void onDeviceDisconnected(@NonNull String deviceAddress) {
        Log.d(TAG, "onDeviceDisconnected "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStateLiveData.postValue(new DfuState.DeviceDisconnected(deviceAddress));

    }
    @Override
    public void onDeviceDisconnecting(@NonNull String deviceAddress) {
        Log.d(TAG, "onDeviceDisconnecting "+deviceAddress);
        dfuStatus.setIndeterminate(R.string.dfu_status_disconnecting);
        dfuStateLiveData.postValue(new DfuState.DeviceDisconnecting(deviceAddress));
        // Armed after the DeviceDisconnecting state is posted. If no other callback arrives within
        // 20 seconds, the timeout fails the update.
        startDisconnectionTimeout();
    }
    @Override
    public void onDfuAborted(@NonNull String deviceAddress) {
        Log.d(TAG, "onDfuAborted "+deviceAddress);
        stopDisconnectionTimeout();
        // The failure is saved and isError is published first. setFinished then marks the status
        // done with the aborted text and publishes it again.
        saveFailedUpdateState(true);
        dfuStatus.onDfuFailed();
        dfuStatus.setFinished(R.string.dfu_status_aborted);
        dfuStateLiveData.postValue(new DfuState.DfuAborted(deviceAddress));
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

    }
    @Override
    public void onDfuCompleted(@NonNull String deviceAddress) {
        Log.d(TAG, "onDfuCompleted "+deviceAddress);
        stopDisconnectionTimeout();
        // Saves a success record, with failed set to false, before publishing completion.
        saveFailedUpdateState(false);
        dfuStatus.onDfuCompleted();
        dfuStateLiveData.postValue(new DfuState.DfuCompleted(deviceAddress));
        wakeLock.release();

    }
    @Override
    public void onDfuProcessStarted(@NonNull String deviceAddress) {
        Log.d(TAG, "onDfuProcessStarted "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStateLiveData.postValue(new DfuState.DfuProcessStarted(deviceAddress));
    }
    @Override
    public void onDfuProcessStarting(@NonNull String deviceAddress) {
        Log.d(TAG, "onDfuProcessStarting "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStatus.setIndeterminate(R.string.dfu_status_starting);
        dfuStateLiveData.postValue(new DfuState.DfuProcessStarting(deviceAddress));
    }
    @Override
    public void onEnablingDfuMode(@NonNull String deviceAddress) {
        Log.d(TAG, "onEnablingDfuMode "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStatus.setIndeterminate(R.string.dfu_status_switching_to_dfu);
        dfuStateLiveData.postValue(new DfuState.EnablingDfuMode(deviceAddress));
    }


    @Override
    public void onError(@NonNull String deviceAddress, int errorCode, int errorType, String errorMessage) {
        Log.d(TAG, "onError:" + errorMessage + ", errorType: " + errorType + ", errorCode: " + errorCode);
        stopDisconnectionTimeout();

        // The library's raw error text, not a string resource, becomes the final status shown to
        // observers.
        dfuStatus.setFinished(errorMessage);
        if(!isGattError(errorMessage,errorCode, errorType)){
            saveFailedUpdateState(true);
        }
        dfuStatus.onDfuFailed();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        dfuStateLiveData.postValue(new DfuState.Error(deviceAddress));

        // A missing DFU file is reported to WedgeFirmwareManager as corruption, after the error
        // state has been posted and the wake lock released.
        if (errorCode == DfuBaseService.ERROR_FILE_NOT_FOUND) {
            Log.e(TAG, "DFU file corrupted!");
            WedgeFirmwareManager.INSTANCE.onDfuCorrupted(context);
        }
    }
    @Override
    public void onFirmwareValidating(@NonNull String deviceAddress) {
        Log.d(TAG, "onFirmwareValidating "+deviceAddress);
        stopDisconnectionTimeout();
        dfuStatus.setIndeterminate(R.string.dfu_status_validating);
        dfuStateLiveData.postValue(new DfuState.FirmwareValidating(deviceAddress));
    }
    @Override
    public void onProgressChanged(@NonNull String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        Log.d(TAG,"onProgressChanged "+deviceAddress+", percent: "+percent);
        stopDisconnectionTimeout();
        // With more than one part, the message includes the part index and total, for example 40
        // percent, part 1 of 2. A partsTotal of zero or less uses the plain uploading text.
        if (partsTotal > 0)
            dfuStatus.setStatus(percent, R.string.dfu_status_uploading_part, currentPart, partsTotal);
        else
            dfuStatus.setStatus(percent, R.string.dfu_status_uploading);
        dfuStateLiveData.postValue(new DfuState.ProgressChanged(deviceAddress));
    }


    @SuppressWarnings("ConstantConditions")
    public class DfuStatus {
        private final Resources resources;
        @Nullable
        public String status;
        @Nullable
        public String message;
        @Nullable
        public Integer percent;
        public boolean isDone;
        public boolean isError;
        public boolean onDfuCompleted;

        public DfuStatus(@NonNull Context context) {
            this.resources = context.getResources();
        }

        public void onDfuCompleted() {
            onDfuCompleted = true;
            // setValue is used here and in the setters below, and LiveData requires setValue on
            // the main thread. onDfuTimeout posts instead because it runs on the timer thread.
            dfuStatusLiveData.setValue(this);
        }

        public void onDfuFailed() {
            Log.d(TAG, "onDfuFailed");
            isError = true;
            dfuStatusLiveData.setValue(this);
        }
        public void onDfuTimeout() {
            Log.d(TAG, "onDfuTimeout");
            saveFailedUpdateState(true);
            isError = true;
            dfuStatusLiveData.postValue(this);
        }

        public void setIndeterminate(@StringRes int resId) {
            // Passes a null percent, which clears any earlier progress value.
            setStatus(null, resId);
        }

        public void setStatus(@Nullable Integer percent, @StringRes int resId) {
            this.percent = percent;
            setMessage(resId);
        }

        public void setStatus(@Nullable Integer percent, @StringRes int resId, Object... args) {
            this.percent = percent;
            this.message = resources.getString(resId, args);
            dfuStatusLiveData.setValue(this);
        }

        public void setMessage(@StringRes int resId) {
            this.message = resources.getString(resId);
            dfuStatusLiveData.setValue(this);
        }
        public void setFinished(@StringRes int resId) {
            setFinished(resources.getString(resId));
        }
        public void setFinished(@Nullable String message){
            // Sets status, not message, so the last progress message stays alongside the final
            // text.
            isDone = true;
            this.status = message;
            dfuStatusLiveData.setValue(this);
        }
    }
}
