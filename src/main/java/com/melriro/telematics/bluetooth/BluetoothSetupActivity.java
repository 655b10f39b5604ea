/*
 * Decides whether to ask the user to set up a Bluetooth device for trip detection, and opens the
 * matching pairing screen. bluetoothHelper runs checkBeaconConnectCorrectly and, on false, shows
 * one setup dialog guarded by the static currentDialog field. The positive button leads to
 * startBluetoothScreen, which picks the tutorial or the connect list for the selected vehicle and
 * hands off to startActivity. The negative button records the time through the preferences manager
 * and notifies the caller's listener. All members are static, so every caller in the process
 * shares the dialog state.
 */
package com.melriro.telematics.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.pairing.start.PairingActivity;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.screens.TelematicsDialog;
import com.melriro.telematics.tripdetection.TripManager;
import com.melriro.telematics.utility.Extras;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothSetupActivity {

    public static final String EXTRA_SHOW_TUTORIAL = "show.tutorial";
    public static final String TAG = "BluetoothSetupActivity";

    /**
     * Holds the one setup dialog that may be on screen; both button handlers dismiss it and set it
     * back to null. If the dialog is cancelled another way, the field keeps the dismissed dialog,
     * and the isShowing check still lets a new one be created.
     */
    private static AlertDialog currentDialog;

    static AlertDialog getCurrentDialog() {
        return currentDialog;
    }

    static void setCurrentDialog(AlertDialog currentDialog) {
        BluetoothSetupActivity.currentDialog = currentDialog;
    }

    /**
     * The listener reaches the dialog only when a prompt is needed, and it is called only if the
     * user picks the later button.
     */
    public static void bluetoothHelper(Context context, BluetoothPreferencesManager manager, OnCloseListener listener){
        if(!checkBeaconConnectCorrectly(context, manager))
            showBluetoothSetupDialog(context, manager, listener);
    }

    /**
     * Returns true when no prompt is needed. False needs every guard to pass: an assist feature
     * enabled, a non-trial account, at least one vehicle, MOBILE_WITH_VEHICLE_IDENTIFIER
     * enrollment, trip detection allowed, the manager asking for the dialog, and no stored
     * devices. For example, under those conditions one vehicle with zero loaded devices gives
     * false, and bluetoothHelper shows the dialog.
     */
    public static boolean checkBeaconConnectCorrectly(Context context, BluetoothPreferencesManager manager) {
        UserProfile userProfile = Session.getInstance().getUserProfile(context);
        Automobiles.Vehicle[] vehicles = Automobiles.getInstance().getVehicles();
        if (!AppConfig.getInstance(context).isBeaconAssistEnabled() &&
                !AppConfig.getInstance(context).isBluetoothAssistEnabled()) {
            return true;
        } else if (GrantingTicketManager.isTrialAccount(context)) {
            return true;
        } else if (vehicles == null || vehicles.length == 0) {
            return true;
        } else if (userProfile == null || userProfile.getEnrollmentType() != UserProfile.ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER) {
            return true;
        } else if (!TripManager.getInstance(context).isTripDetectionAllowed(context)) {
            return true;
        }

        // The manager's own flag can turn the prompt off even when every condition above calls for
        // it.
        if (!manager.isNeedsToShowDialog())
            return true;

        // One stored device for any vehicle is enough; the count is not matched against the
        // vehicle list.
        return ImsDeviceManager.getInstance().loadDevices(context).size() >= 1;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * The dialog is cancelable only in developer builds, so elsewhere the user must pick a button
     * to close it. The anonymous listener reads currentDialog when clicked, so the field must
     * still hold this dialog at that time.
     */
    public static void showBluetoothSetupDialog(@NonNull final Context context, BluetoothPreferencesManager manager,
                                                @Nullable final OnCloseListener onCloseListener) {
        // Check for dialog already shown
        if (currentDialog != null && currentDialog.isShowing())
            return; // return if dialog is already there

        // Create dialog
        currentDialog = new TelematicsDialog(context)
                .setTitle(R.string.beacon_bt_tutorial_alert_title_android)
                .setMessage(R.string.beacon_bt_tutorial_alert_message)
                .setCancelable(AppConfig.getInstance(context).isDeveloperBuild())
                .setPositiveButton(R.string.bt_assist_setup_connect)
                .setNegativeButton(R.string.later_btn)
                .show(new TelematicsDialog.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // Close
                        currentDialog.dismiss();
                        // Cleared before navigating, so a later call builds a fresh dialog.
                        currentDialog = null;
                        startBluetoothScreen(context);
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // Records the dismissal time before the listener runs, so a listener that
                        // checks the manager sees the updated state.
                        manager.saveCurrentTime();
                        if(onCloseListener != null)
                            onCloseListener.onClose();
                        // Close
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                });
    }

    /**
     *
     * @param vehicleId can be null
     */
    public static void startActivity(@NonNull Context context, @Nullable String vehicleId,
                                     boolean showTutorial) {

        // The tutorial goes straight to PairingActivity with only the vehicle ID. In the other
        // branch showTutorial is false, so the extra carries false and the ternary picks the
        // connect screen id passed to AppConfig.startActivity.
        if(showTutorial) {
            // Display full BT tutorial
            final Bundle extras = new Extras()
                    .put(Extras.VEHICLE_ID, vehicleId)
                    .build();

            Intent intent = new Intent(context, PairingActivity.class);
            intent.putExtras(extras);
            context.startActivity(intent);
        }
        else {
            // Display BT connect device list
            final Bundle extras = new Extras()
                    .put(EXTRA_SHOW_TUTORIAL, showTutorial)
                    .put(Extras.VEHICLE_ID, vehicleId)
                    .build();

            AppConfig appConfig = AppConfig.getInstance(context);
            appConfig.startActivity(context,
                    showTutorial ? R.id.screen_bt_tutorial : R.id.screen_bt_connect, extras);
        }
    }

    /**
     * Opens the BT tutorial or the BT connect screen for the selected vehicle
     */
    public static void startBluetoothScreen(@NonNull Context context){
        // Make a copy of the vehicle ID list
        Automobiles.Vehicle[] vehicles = Automobiles.getInstance().getVehicles();
        List<Automobiles.Vehicle> vehicleIDList = new ArrayList<>();
        if(vehicles != null)
            vehicleIDList = new ArrayList<>(Arrays.asList(vehicles));

        // For each existing device, remove it from the vehicle ID list
        ImsDevices devices = ImsDeviceManager.getInstance().loadDevices(context);
        List<ImsDevice> list = devices.getAll();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                for(int j = 0; j < vehicleIDList.size(); j++) {
                    if(vehicleIDList.get(j).getVehicleId().equalsIgnoreCase(list.get(i).getVehicleId()))
                        vehicleIDList.remove(j);
                }
            }
        }

        // Example: if stored devices exist only for vehicles A and B and vehicle C is selected,
        // findVehicle for C is empty, so showTutorial is true and PairingActivity opens. If a
        // device matches C, the connect list opens instead.
        String vehicleID = Automobiles.getInstance().getSelectedVehicleId();

        // If selected vehicle has no device, go to tutorial instead of connect list
        startActivity(context, vehicleID, devices.findVehicle(vehicleID).isEmpty());
    }
}
