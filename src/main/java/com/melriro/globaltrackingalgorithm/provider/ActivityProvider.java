/*
 * Receives activity recognition broadcasts and forwards them as ACTIVITY string records to the
 * listener. start registers a broadcast receiver for INTENT_ACTION and asks the
 * ActivityRecognitionManager to deliver updates through a PendingIntent aimed at that same action
 * and package. stop unregisters the receiver and cancels updates with an equivalent PendingIntent.
 * Each broadcast is read as a Play Services ActivityRecognitionResult or, when none is present, as
 * two plain int extras, and activity types are mapped to short text labels.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;

import java.util.List;

import org.tinylog.Logger;

//listens to activity recognition updates and forwards them to the provider listener
public class ActivityProvider extends BaseProvider {
    /**
     * This action is shared by the receiver's filter and the PendingIntent, so the two must stay
     * equal for updates to reach the receiver.
     */
    public static final String INTENT_ACTION = "c.i.gta.ActivityProvider";

    /**
     * These extras are read only when a broadcast carries no ActivityRecognitionResult; -1 in
     * either one is treated as absent.
     */
    public static final String EXTRA_ACTIVITY_TYPE = "activity_type";
    public static final String EXTRA_ACTIVITY_CONF = "activity_confidence";

    protected final ActivityRecognitionManager mActivityRecognition;
    private BroadcastReceiver receiver;
    private final Context context;
    private long startTime;



    /**
     * Uses the context given at construction and the current time from the TimeKeeper clock.
     */
    @Override
    public void start() {
        start(context, TimeKeeper.getTimeTracker().currentTimeMillis());
    }

    @Override
    public void stop() {
        stop(context, TimeKeeper.getTimeTracker().currentTimeMillis());
    }

    /**
     * A receiver created earlier and not yet cleared by stop is reused rather than rebuilt. A
     * registration failure is only logged, and recognition updates are still requested afterwards.
     */
    public void start(Context context, long startTime) {
        this.startTime = startTime;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    StringBuilder builder = new StringBuilder();
                    ActivityRecognitionResult activityRecognitionResult = ActivityRecognitionResult.extractResult(intent);
                    if (activityRecognitionResult != null) {
                        List<DetectedActivity> list = activityRecognitionResult.getProbableActivities();
                        if (list != null && list.size() > 0) {
                            for (DetectedActivity act : list) {
                                // Each probable activity becomes label:confidence followed by a
                                // comma, e.g. IN_VEHICLE at 80 and STILL at 15 give
                                // "automotive:80,stationary:15,".
                                builder.append(activityTypeFriendlyName(act)).append(":").append(act.getConfidence()).append(",");
                            }
                            // The length check guards the substring below, which would fail on an
                            // empty builder; nothing is sent when no listener is set.
                            if (mListener != null && builder.length() > 2) {
                                // drop the trailing separator
                                mListener.dataUpdated(new StringRecord(Recordable.ACTIVITY, builder.substring(0, builder.length() - 1), TimeKeeper.getTimeTracker().currentTimeMillis()));
                            }
                        }
                    } else {
                        // For broadcasts carrying plain extras, both values must be present (not
                        // -1) to emit a single label:confidence record.
                        final int activityType = intent.getIntExtra(EXTRA_ACTIVITY_TYPE, -1);
                        final int modeConf = intent.getIntExtra(EXTRA_ACTIVITY_CONF, -1);
                        if (activityType != -1 && modeConf != -1) {
                            DetectedActivity activity = new DetectedActivity(activityType, modeConf);
                            if (mListener != null) {
                                mListener.dataUpdated(new StringRecord(Recordable.ACTIVITY, activityTypeFriendlyName(activity) + ":" + activity.getConfidence(), TimeKeeper.getTimeTracker().currentTimeMillis()));
                            }
                        }
                    }
                }
            };
        }

        try {
            // From Android 13 (TIRAMISU), a runtime-registered receiver must declare whether it is
            // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, which matches
            // the package-scoped PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, getIntentFilter());
            }
        } catch (Exception e) {
            Logger.error("Error when subscribe " + e);
        }
        mActivityRecognition.startActivityRecognition(context, getActivityRecognitionPendingIntent(context));
    }

    /**
     * Unregister errors, such as for a receiver that was never registered, are ignored. receiver
     * is cleared so the next start builds a new one. The PendingIntent built here matches the one
     * from start by action, package and request code, which lets the manager identify the same
     * request.
     */
    public void stop(Context context, long endTime) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {

            }
            receiver = null;
        }
        if(mActivityRecognition != null){
            mActivityRecognition.stopActivityRecognition(context, getActivityRecognitionPendingIntent(context));
        }
    }

    /**
     * start requires a non-null manager, while stop tolerates a null one.
     */
    public ActivityProvider(Context context, ActivityRecognitionManager recognition) {
        super();
        this.context = context;
        this.mActivityRecognition = recognition;
    }

    /**
     * ON_FOOT and WALKING both give walking, and a null activity or any unlisted type gives
     * unknown.
     */
    protected String activityTypeFriendlyName(DetectedActivity activity) {
        if (activity != null) {
            switch (activity.getType()) {
                case DetectedActivity.IN_VEHICLE:
                    return "automotive";
                case DetectedActivity.ON_BICYCLE:
                    return "cycling";
                case DetectedActivity.ON_FOOT:
                case DetectedActivity.WALKING:
                    return "walking";
                case DetectedActivity.RUNNING:
                    return "running";
                case DetectedActivity.STILL:
                    return "stationary";
                case DetectedActivity.TILTING:
                    return "Tiling";
                default:
                    return "unknown";
            }
        }
        return "unknown";

    }

    /**
     * Request code 0 and the fixed action make every call yield the same PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes its extras. From Android 12 (S), a mutability flag is
     * required, and FLAG_MUTABLE lets the recognition service fill in its result.
     */
    protected PendingIntent getActivityRecognitionPendingIntent(Context p_context) {
        Intent intent = new Intent(INTENT_ACTION);
        intent.setPackage(p_context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(p_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(p_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    protected IntentFilter getIntentFilter() {
        return new IntentFilter(INTENT_ACTION);
    }
}
