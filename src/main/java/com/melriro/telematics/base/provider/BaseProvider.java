/*
 * Holds the requests a subclass registers in mRequestList and, as a lifecycle observer, cancels
 * each of them when its owner reaches ON_DESTROY, provided it was added to that lifecycle.
 */
package com.melriro.telematics.base.provider;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

public class BaseProvider implements LifecycleObserver {

    protected Context mContext;
    protected List<AbstractRequest> mRequestList;

    public BaseProvider(Context context) {
        mContext = context;
        mRequestList = new ArrayList<>();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cancelRequests() {
        for (AbstractRequest request : mRequestList) {
            request.cancel();
        }
    }
}
