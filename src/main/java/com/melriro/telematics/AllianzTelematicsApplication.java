/*
 * Configures the application at startup: it registers the side-menu and extra screens, points the
 * FNOL and CaaS upload managers at their server URLs, and sets up the SDK with device, location
 * and permission providers plus the list of required permissions before calling initialize. It
 * also supplies customer, driver, policy and vehicle identifiers through
 * VehicleDriverInfoInterface, falling back to empty strings when no user or vehicle is known.
 */
package com.melriro.telematics;

import com.norsatia.mobile.ImsSdk;
import com.norsatia.mobile.devices.wedge.ImsWedgeManager;
import com.norsatia.mobile.location.FusedLocationProvider;
import com.norsatia.mobile.location.LocationServicePermissionProvider;
import com.norsatia.mobile.permissions.ImsPermission;
import com.melriro.mobile.android.processing.CaaSManager;
import com.melriro.mobile.android.processing.FNOLManager;
import com.melriro.mobile.android.processing.VehicleDriverInfoInterface;
import com.melriro.telematics.about.view.AboutFragment;
import com.melriro.telematics.allianz.AllianzBluetoothTutorialActivity;
import com.melriro.telematics.dashboard.screen.AllianzDashboardFragment;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.logbook.view.LogbookFragment;
import com.melriro.telematics.profile.screen.DriverProfileFragment;
import com.melriro.telematics.profile.vehicle.VehicleProfileFragment;
import com.melriro.telematics.screens.navigation.SidenavMenuItem;
import com.melriro.telematics.screens.navigation.TelematicsScreen;
import com.melriro.telematics.setup.bluetooth.DeviceAssociationActivity;
import com.melriro.telematics.snooze.SnoozeActivity;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class AllianzTelematicsApplication extends MainTelematicsApplication implements VehicleDriverInfoInterface {
    /**
     * Each entry supplies at most one of an activity class or a fragment class, and the feedback
     * and logout entries supply neither.
     */
    private static final TelematicsScreen[] sidenavMenuItems = {
            new SidenavMenuItem(R.id.screen_about,      null, AboutFragment.class,          0, 0, 0),
            new SidenavMenuItem(R.id.screen_dashboard,  null, AllianzDashboardFragment.class, de.allianz.bonusdriveapp.R.string.dashboard,de.allianz.bonusdriveapp.R.string.dashboard, R.drawable.icon_meter),
            new SidenavMenuItem(de.allianz.bonusdriveapp.R.id.screen_feedback,   null, null,                         0,de.allianz.bonusdriveapp.R.string.feedback,0),
            new SidenavMenuItem(de.allianz.bonusdriveapp.R.id.screen_logbook,    null, LogbookFragment.class,        de.allianz.bonusdriveapp.R.string.logbook,de.allianz.bonusdriveapp.R.string.logbook,de.allianz.bonusdriveapp.R.drawable.icon_file),
            new SidenavMenuItem(de.allianz.bonusdriveapp.R.id.screen_logout,     null, null,                         0,de.allianz.bonusdriveapp.R.string.sign_out, 0),
            new SidenavMenuItem(de.allianz.bonusdriveapp.R.id.screen_profile,    null, DriverProfileFragment.class,  0, 0, 0),
            new SidenavMenuItem(de.allianz.bonusdriveapp.R.id.screen_snooze,     SnoozeActivity.class, null, 0, de.allianz.bonusdriveapp.R.string.settings_snooze_title, de.allianz.bonusdriveapp.R.drawable.whitesubsection)
    };

    @NotNull
    @Override
    public String getCustomerId() {
        // A fixed customer identifier, the same for every user and vehicle.
        return "AllianzBD";
    }

    @NotNull
    @Override
    public String getDriverId() {
        // When Session has no user id, an empty string is returned so the @NotNull contract holds.
        String userId = Session.getUserId(this);
        return userId != null ? userId : "";
    }

    @NotNull
    @Override
    public String getPolicyNumber() {
        // The policy number is the current vehicle's extra account id; with no vehicle the result
        // is "".
        Automobiles.Vehicle vehicle = Automobiles.getInstance().getVehicle();
        return vehicle != null ? vehicle.getExtraAccountId() : "";
    }

    @NotNull
    @Override
    public String getVehicleId() {
        // Same fallback as getPolicyNumber: no vehicle yields an empty vehicle id.
        return Automobiles.getInstance().getVehicle() != null ? Automobiles.getInstance().getVehicle().getVehicleId() : "";
    }

    @Override
    public void onCreate() {
        // super.onCreate runs before anything here uses AppConfig, the managers or the SDK.
        super.onCreate();

        // add the sidemenu screens and the other screens to the manager
        AppConfig.getInstance(this).getScreenManager().addScreens(sidenavMenuItems)
            .addScreen(new TelematicsScreen(de.allianz.bonusdriveapp.R.id.screen_bt_connect, DeviceAssociationActivity.class, null, de.allianz.bonusdriveapp.R.string.bluetooth_association_screen_title))
            .addScreen(new TelematicsScreen(de.allianz.bonusdriveapp.R.id.screen_bt_tutorial, AllianzBluetoothTutorialActivity.class, null, 0))
            .addScreen(new TelematicsScreen(de.allianz.bonusdriveapp.R.id.screen_vehicle, null, VehicleProfileFragment.class, 0));

        // Set the API urls for the FNOL and CaaS managers
        FNOLManager.INSTANCE.setUploadUrl(getString(de.allianz.bonusdriveapp.R.string.fnol_ingestion_server_url));
        // The damage report URL comes from AppConfig, the same source DamageReportActivity reads
        // in its constructor.
        FNOLManager.setDamageReportUrl(AppConfig.getInstance(this).getDamageReportURL());
        CaaSManager.INSTANCE.setUploadUrl(this, getString(de.allianz.bonusdriveapp.R.string.impact_ingestion_server_url));
        // Registers this application as CaaSManager's vehicle and driver info provider, so the
        // four getters above are what that interface exposes to it.
        CaaSManager.vehicleDriverInfoProvider = this;

        // init the SDK with specific config values
        ImsSdk.getInstance()
            .addDeviceProvider(ImsWedgeManager.INSTANCE.getDeviceProvider())
            .addLocationProvider(new FusedLocationProvider()).addPermissionProvider(new LocationServicePermissionProvider())
            .addRequiredPermissions(Arrays.asList(new ImsPermission[]{ImsPermission.LOCATION, ImsPermission.LOCATION_SERVICE, ImsPermission.BLUETOOTH, ImsPermission.BACKGROUND_LOCATION, ImsPermission.ACTIVITY, ImsPermission.BACKGROUND_SERVICE, ImsPermission.NOTIFICATION}))
            .initialize(this);
    }
}
