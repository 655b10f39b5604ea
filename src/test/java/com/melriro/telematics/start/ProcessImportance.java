/*
 * The importance the system reports for the app's process (test code, not part of the app): in the foreground,
 * with the top activity, while one of the app's activities is resumed; cached otherwise. Robolectric reports a
 * process of importance 0 (ActivityManager.getRunningAppProcesses), which the app takes for "not in front"
 * (DeviceUtils.isAppTopActivity: the trip recording screen closed itself at once).
 */
package com.melriro.telematics.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class ProcessImportance implements Application.ActivityLifecycleCallbacks {
    private static ProcessImportance current;

    private final Application app;
    private final Set<Activity> resumed = Collections.newSetFromMap(new WeakHashMap<>());

    private ProcessImportance(Application app) {
        this.app = app;
    }

    /** Follows the activities of the process that starts now. */
    static void follow(Application app) {
        if (current != null) {
            current.app.unregisterActivityLifecycleCallbacks(current);
        }
        current = new ProcessImportance(app);
        app.registerActivityLifecycleCallbacks(current);
        current.report();
    }

    private void report() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        process.uid = Process.myUid();
        boolean front = !resumed.isEmpty();
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.processState = front ? ActivityManager.PROCESS_STATE_TOP : ActivityManager.PROCESS_STATE_CACHED_EMPTY;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed.add(activity);
        report();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed.remove(activity);
        report();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        resumed.remove(activity);
        report();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
