/*
 * Holds the shared listener and started flag for providers. start and stop only flip the flag, so
 * a subclass that overrides them without calling super leaves isStarted unaffected.
 */
package com.melriro.globaltrackingalgorithm.provider;

public abstract class BaseProvider implements Provider {

    public ProviderListener mListener;
    protected boolean mIsStarted;

    public BaseProvider() {
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public void setProviderListener(ProviderListener listener) {
        mListener = listener;
    }

    @Override
    public void start() {
        mIsStarted = true;
    }

    @Override
    public void stop() {
        mIsStarted = false;
    }

}
