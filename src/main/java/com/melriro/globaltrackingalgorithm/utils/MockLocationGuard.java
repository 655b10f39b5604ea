/*
 * Tracks whether the latest location came from a mock provider and treats it as valid only when it
 * did not, unless Configuration.ALLOW_MOCK_LOCATION allows mocks. Both handleLocation and
 * isLocationValid update lastMockState and call onMockLocationChanged only on a transition.
 * isLocationValid also returns the resulting validity.
 */
package com.melriro.globaltrackingalgorithm.utils;

import android.content.Context;
import android.location.Location;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.Configuration;

public class MockLocationGuard {

    /**
     * Starts false, so a first real location triggers no change callback while a first mock one
     * does.
     */
    private boolean lastMockState = false;

    @VisibleForTesting
    protected void handleLocation(Context context, Location android) {
        boolean newMockState = android.isFromMockProvider();
        if (newMockState != lastMockState) {
            onMockLocationChanged(context, newMockState);
        }
        lastMockState = newMockState;
    }

    @VisibleForTesting
    protected boolean isLastLocationValid() {
        if (Configuration.ALLOW_MOCK_LOCATION) {
            return true;
        }
        return !lastMockState;
    }

    public boolean isLocationValid(Context context, Location android) {
        boolean newMockState = android.isFromMockProvider();
        if (newMockState != lastMockState) {
            onMockLocationChanged(context, newMockState);
        }
        lastMockState = newMockState;
        return isLastLocationValid();
    }

    public void onMockLocationChanged(Context context, boolean newMockState) {
        if (Configuration.ALLOW_MOCK_LOCATION) {
            return;
        }
    }
}
