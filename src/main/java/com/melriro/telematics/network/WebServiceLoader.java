package com.melriro.telematics.network;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.NetworkException.ErrorCode;

/**
 * This abstract class is used for maintaining server data retrieval, when data parsing
 * and processing operations take a long time. The class should be extended with a definite
 * type of data (arbitrary object for the abstract case) and with an override of the
 *  {@code loadInBackground()} method, whose code is executed in background.
 *
 * The class itself extends the {@link AsyncTaskLoader} class and inherits all its
 * functions, along with additional features for maintaining network requests and
 * responses.
 *
 * @param <D> The type of data to be returned by the loader.
 */
public abstract class WebServiceLoader<D> extends AsyncTaskLoader<D> {

    /*
     Static fields
     ----------------------------------------------------------------------------------------
     */

    public static final String ACTION_TERMS_AND_CONDITIONS_NOT_ACCEPTED = "com.melriro.telematics.ACTION_TERMS_AND_CONDITIONS_NOT_ACCEPTED";

    /*
     Fields
     ----------------------------------------------------------------------------------------
     */

    /**
     * An error code value. Use {@link NetworkException.ErrorCode} values
     * for code setting.
     */
    private ErrorCode errorCode = ErrorCode.NA;

    protected D mData;

    protected WebServiceLoaderUtils mUtils = new WebServiceLoaderUtils();

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * Constructs a new loader operating in the given context.
     *
     * @param context Context to operate in.
     */
    public WebServiceLoader(Context context) { super(context); }

    @SuppressLint("EmptyMethod")
    private void releaseData(D data) {
    }

    /**
     * Sets new data to a loader and informs the client of the new result.
     *
     * @param data The new result.
     */
    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We don't need the result.
            releaseData(mData);
            return;
        }

        D oldData = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null && oldData != data) {
            releaseData(oldData);
        }
    }

    /**
     * @return Current error code of the loader.
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /**
     * Called if the task was canceled before it was completed.  Gives the class a chance
     * to clean up post-cancellation and to properly dispose of the result.
     *
     * @param data The value that was returned by {@link #loadInBackground},
     *             or null if the task threw {@link OperationCanceledException}.
     */
    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);

        releaseData(data);
    }

    /**
     * This method is responsible for processing loading errors.
     * Authentication errors cause the request to be reauthorized,
     * EULA errors cause a terms and conditions broadcast. Otherwise,
     * it delivers a {@code null} result with the error code.
     * @param e The exception, thrown while proceeding the task.
     */
    protected void onLoadError(NetworkException e) {
        ErrorCode errorCode = e.getErrorCode();

        cancelLoad();

        if (mUtils.isAuthenticationError(errorCode, getContext()))
            NetworkingHelper.reauthorizeRequest(this);
        else if (mUtils.isEulaError(errorCode)) {
            mUtils.onEulaExpired(this);
        } else
            mUtils.cancelLoaderWithResult(this, errorCode, null);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'data' if needed.
        if (mData != null) {
            releaseData(mData);
            mData = null;
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        setErrorCode(ErrorCode.NA);

        if (mData != null){
            deliverResult(mData);
        }
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Sets a {@link NetworkException} error code value.
     *
     * @param errorCode The {@link NetworkException} error code object to be set.
     */
    protected void setErrorCode(ErrorCode errorCode){
        this.errorCode = errorCode;
    }
}
