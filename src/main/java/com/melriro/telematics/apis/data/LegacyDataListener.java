/*
 * Wraps a UI callback so that results reach it on the activity's UI thread. The activity is held
 * only through a weak reference, so a pending request does not keep it alive; once the activity
 * has been collected, results are dropped.
 */
package com.melriro.telematics.apis.data;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.drivesync.network.DriveSyncDataError;
import com.melriro.drivesync.network.DriveSyncDataListener;

import java.lang.ref.WeakReference;

public class LegacyDataListener<T> implements DriveSyncDataListener<T>
{
  private final WeakReference<Activity> activityRef;
  private final UiListener<T> uiListener;

  public LegacyDataListener(@NonNull final Activity activity, @NonNull final UiListener<T> uiListener)
  {
    this.activityRef = new WeakReference<>(activity);
    this.uiListener = uiListener;
  }

  @Override
  public void onDataAvailable(@NonNull final T data)
  {
    final Activity activity = activityRef.get();
    if (activity != null)
    {
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          uiListener.onDataResultUi(data);
        }
      });
    }
  }

  @Override
  public void onDataError(@NonNull final DriveSyncDataError error)
  {
    final Activity activity = activityRef.get();
    if (activity != null)
    {
      // The error is not passed on: onDataResultUi gets null for every error, just as it would for
      // null data.
      activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          uiListener.onDataResultUi(null);
        }
      });
    }
  }

  public interface UiListener<T>
  {
    void onDataResultUi(@Nullable final T data);
  }
}
