/*
 * Starts the main screen after sign-in. It queues primary device work, which differs by whether
 * mobile data collection is enabled. It starts a general-data fetch without waiting for it, then
 * chains a capabilities download into a download of all user settings. Finally it launches
 * `TelematicsActivity` and finishes the caller. When the general-data fetch later succeeds, stored
 * wedges are copied into `ImsDeviceManager` using the application context saved at the start. Both
 * settings downloads pass control onward whether they succeed or fail.
 */
package com.melriro.telematics;

import android.app.Activity;
import android.content.Context;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDeviceTools;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.data.devices.DeviceRequest;
import com.melriro.telematics.data.devices.PrimaryDeviceTask;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.network.QueuedRequest;
import com.melriro.telematics.network.RequestData;
import com.melriro.telematics.network.RequestType;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.network.api.wedge.WedgesRepository;
import com.melriro.telematics.network.api.wedge.model.WedgeLocal;
import com.melriro.telematics.network.usecase.FetchGeneralDataUseCase;
import com.melriro.telematics.preferences.manager.RemoteSettingsManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OpenTelematicsActivityHelper {

    private static final String TAG = OpenTelematicsActivityHelper.class.getSimpleName();
    /**
     * Application context saved by the protected `openTelematicsActivity`. It is null before that
     * call and read later by `onVehiclesAndWedgesUpdated` when the fetch completes.
     */
    private Context context;

    /**
     * Koin resolves each dependency on the first `getValue` call, not when the helper is built.
     */
    private final Lazy<FetchGeneralDataUseCase> fetchGeneralDataUseCase = KoinJavaComponent.inject(FetchGeneralDataUseCase.class);
    private final Lazy<WedgesRepository> wedgesRepository = KoinJavaComponent.inject(WedgesRepository.class);

    /**
     * Queues the primary device work, refreshes the general data, downloads the capabilities
     * followed by all remote settings, and launches TelematicsActivity.
     *
     * @param invokingActivity Activity that is currently visible to the user
     */
    public void openTelematicsActivity(final Activity invokingActivity, boolean credibilityOrReAuthenticationIsPending) {
        // Second stage of the chain. It downloads all user settings once the capabilities download
        // has ended.
        RemoteSettingsManager userManager = new RemoteSettingsManager(invokingActivity);

        // Success and error both end in `onSettingsFinished`, so a failed user-settings download
        // does not stop the flow.
        RemoteSettingsManager.OnSettingsLoadFinished userListener = new RemoteSettingsManager.OnSettingsLoadFinished() {
            @Override
            public void onSuccess() {
                OpenTelematicsActivityHelper.this.onSettingsFinished(invokingActivity);
            }

            @Override
            public void onError(int error) {
                Log.i("ENABLE_ANALYTICS_USER", "onError: Not found");
                OpenTelematicsActivityHelper.this.onSettingsFinished(invokingActivity);
            }
        };
        RemoteSettingsManager systemManager = new RemoteSettingsManager(invokingActivity);
        // The capability listener starts the user-settings download on either outcome. A
        // capabilities error therefore still leads to the user settings being fetched.
        openTelematicsActivity(
            new RemoteSettingsManager.OnSettingsLoadFinished() {
                @Override
                public void onSuccess() {
                    userManager.downloadAllSettings(userListener);
                }

                @Override
                public void onError(int error) {
                    Log.i("ENABLE_ANALYTICS_GLOBAL", "onError: Not found");
                    userManager.downloadAllSettings(userListener);
                }
            }, systemManager, invokingActivity, credibilityOrReAuthenticationIsPending);
    }

    protected void openTelematicsActivity(
        final RemoteSettingsManager.OnSettingsLoadFinished capabilityListener,
        final RemoteSettingsManager systemManager, final Activity invokingActivity, boolean credibilityOrReAuthenticationIsPending) {
        // With a null activity nothing is queued, fetched or launched, and neither settings
        // listener is ever called.
        if (invokingActivity != null) {
            context = invokingActivity.getApplicationContext();
            // Chooses which kind of primary device request is queued below.
            boolean mobileOnlyDevice = AppConfig.getInstance(invokingActivity.getApplicationContext()).isMobileDataCollectionEnabled();
            // When the flag is true the method only logs. No request is queued, no settings are
            // downloaded and no screen is launched.
            if (!credibilityOrReAuthenticationIsPending) {
                if (mobileOnlyDevice) {
                    // Queues a `PrimaryDeviceWork` request that carries the phone's device id and
                    // no task.
                    RequestData requestData = new RequestData(null, ImsSmartphoneManager.getDeviceId(context),null, null);
                    QueuedRequest queuedRequest = new QueuedRequest(context, null, RequestType.PrimaryDeviceWork, requestData);
                    TelematicsRequestsManager.INSTANCE.addRequest(queuedRequest);
                } else {
                    // Otherwise queues a `PrimaryDeviceTask` that checks device association, as an
                    // `AsyncTask` request.
                    PrimaryDeviceTask primaryDeviceTask = new PrimaryDeviceTask(invokingActivity, DeviceRequest.Action.CHECK_FOR_ASSOCIATION);
                    QueuedRequest queuedRequest = new QueuedRequest(context, primaryDeviceTask, RequestType.AsyncTask, null);
                    TelematicsRequestsManager.INSTANCE.addRequest(queuedRequest);
                }
                /**
                 * GENERAL DATA REQUEST
                 */
                fetchGeneralDataUseCase.getValue().executeFuture(Session.getUserId(context), true)
                        .thenAccept(this::onVehiclesAndWedgesUpdated)
                        .exceptionally(throwable -> {
                            // A failed fetch is only logged, and no wedges are mirrored.
                            Log.e(TAG, "Unable to get vehicles or wedges, error: " + throwable);
                            // Returning null completes the `exceptionally` stage normally. Nothing
                            // waits on this future, and the launch below goes ahead without it.
                            return null; // Return dummy value
                        });

                /**
                 * REQUEST FOR CAPABILITY
                 */
                requestCapabilities(capabilityListener, systemManager);

                /**
                 * LAUNCH MAIN ACTIVITY
                 */
                launchTelematicsActivity(invokingActivity);
            } else {
                Log.e(TAG, "openTelematicsActivity but the user requires activation... Nothing to do???");
            }
        } else {
            Log.e(TAG, "No context provided to openTelematicsActivity, cannot complete task");
        }
    }

    private void requestCapabilities(RemoteSettingsManager.OnSettingsLoadFinished capabilityListener, RemoteSettingsManager systemManager) {
        // Starts the capabilities download, whose listener drives the rest of the settings chain.
        systemManager.downloadCapabilities(capabilityListener);
    }

    /**
     * Runs on whichever thread completes the fetch future. That thread is blocked while wedges are
     * read from the database.
     */
    private void onVehiclesAndWedgesUpdated(final Void aVoid) {
        Log.d(TAG, "Vehicles and wedges updated");
        // Mirror the stored wedges into the old device preferences
        List<WedgeLocal> wedgesList = wedgesRepository.getValue().getFromDbBlocking();
        // An empty list skips the save, so devices saved earlier are not overwritten.
        if (!wedgesList.isEmpty()) {
            Log.d(TAG, "Wedges list from server not empty, save wedges to old preferences");
            List<ImsDevice> imsDeviceList = new ArrayList<>();
            for (WedgeLocal wedge : wedgesList) {
                // Each wedge is converted to the `ImsDevice` form stored by `ImsDeviceManager`.
                imsDeviceList.add(ImsDeviceTools.toImsDevice(wedge));
            }
            // Uses the context saved at the start of the flow, since the invoking activity may
            // already be finished.
            ImsDeviceManager.getInstance().saveDevices(
                    context.getApplicationContext(),
                    new ImsDevices (imsDeviceList));
        }
    }

    void launchTelematicsActivity(Activity invokingActivity) {
        if (invokingActivity != null) {
            // The caller is finished after the launch so that it leaves the back stack. Null
            // activities are ignored.
            TelematicsActivity.newActivityNoTransition(invokingActivity);
            /**
             * Finish caller activity
             */
            invokingActivity.finish();
        }
    }

    /**
     * End of the settings chain, reached on success and on error alike. It does nothing.
     */
    private void onSettingsFinished(final Activity invokingActivity) {
    }
}
