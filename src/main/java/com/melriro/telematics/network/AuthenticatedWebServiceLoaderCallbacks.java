package com.melriro.telematics.network;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * The {@code AuthenticatedWebServiceLoaderCallbacks} class is used to manage and automate
 * the process of login re-authentication for authentication errors reported by a loader.
 * This functionality is handled by an instance of the {@link WebServiceLoaderAuthenticator}
 * interface, which is created for this class by similarly named factory classes.
 * <p>
 * Intended to be used with all instances of the {@link WebServiceLoader} class.
 *
 * @param <D> The type of data to be returned by the loader.
 */
public class AuthenticatedWebServiceLoaderCallbacks<D>
        implements LoaderManager.LoaderCallbacks<D> {

    /*
     Static fields/initializers
     --------------------------------------------------------------------------------------------
     */

    /**
     * Contains factory methods for the creation of the {@link AuthenticatedWebServiceLoaderCallbacks}
     * class.
     */
    public static class Factory {

        /*
         Fields
         ----------------------------------------------------------------------------------------
         */

        /**
         * A {@code Factory} instance for the creation of a default implementation
         * of the default {@code WebServiceLoaderAuthenticator} interface.
         *
         * @see WebServiceLoaderAuthenticator
         */
        private static WebServiceLoaderAuthenticator.Factory authenticatorFactory;

        /**
         * A lock object for thread synchronization.
         */
        private static final Object lock = new Object();

        /*
         Method
         ----------------------------------------------------------------------------------------
         */

        /**
         * Returns a {@code Factory} instance for the creation of a default implementation
         * of the default {@code WebServiceLoaderAuthenticator} interface.
         * 当前方法的主要功能就是在内部维护一个 WebServiceLoaderAuthenticator.Factory 类型
         * 引用的单例，通过加锁的方式来保证只有一个线程能够断言该引用变量当前的引用状态，
         * 也确保只有一个线程能够修改它的引用。
         * @return A {@code Factory} instance for the creation of a default implementation
         * of the default {@code WebServiceLoaderAuthenticator} interface.
         * @see WebServiceLoaderAuthenticator
         */
        public static WebServiceLoaderAuthenticator.Factory getAuthenticatorFactory() {
            synchronized (lock) {
                if (authenticatorFactory == null)
                    authenticatorFactory = new DefaultWebServiceLoaderAuthenticator.DefaultAuthenticatorFactory();

                return authenticatorFactory;
            }
        }

        /**
         * Creates a default implementation of an {@code AuthenticatedWebServiceLoaderCallbacks}
         * instance.
         * @param basicCallbacks A standard {@code LoaderManager.LoaderCallbacks} instance for a
         *                       {@link WebServiceLoader} instance. The
         *                       {@code AuthenticatedWebServiceLoaderCallbacks} will operate
         *                       like a wrapper for the standard {@code LoaderManager.LoaderCallbacks}
         *                       type.
         * @param activity       The {@linkplain Activity} class, which will use an
         *                       {@link AuthenticatedWebServiceLoaderCallbacks} instance for
         *                       data retrieving. The activity will be used for an
         *                       authentication failure processing.
         * @param <D>            The type of data to be returned by the loader.
         * @return A default implementation of an {@code AuthenticatedWebServiceLoaderCallbacks}
         * instance.
         */

        public static <D> AuthenticatedWebServiceLoaderCallbacks<D> newCallbacks(LoaderManager.LoaderCallbacks<D> basicCallbacks, Activity activity) {
            AuthenticatedWebServiceLoaderCallbacks<D> rc =
                    new AuthenticatedWebServiceLoaderCallbacks<>(
                            basicCallbacks, Factory.getAuthenticatorFactory().newAuthenticator(activity)
                    );

            return rc;
        }
    }

    /*
     Fields
     ----------------------------------------------------------------------------------------
     */

    /**
     * The {@link LoaderManager.LoaderCallbacks} instance of the {@link WebServiceLoader} instance.
     */
    private LoaderManager.LoaderCallbacks<D> callbacks;

    /**
     * A {@code WebServiceLoaderAuthenticator} instance to process authentication errors.
     */
    private WebServiceLoaderAuthenticator authenticator;

    /*
     Constructors
     ----------------------------------------------------------------------------------------
     */

    /**
     * Constructs a new {@code AuthenticatedWebServiceLoaderCallbacks} instance with a given
     * {@code LoaderManager.LoaderCallbacks} instance as the basis for the wrapped interface, and
     * with a given {@code WebServiceLoaderAuthenticator} instance for the authentication error
     * processing.
     *
     * @param basicCallbacks  The {@link LoaderManager.LoaderCallbacks} instance of the
     *                        {@link WebServiceLoader} instance. The {@code AuthenticatedWebServiceLoaderCallbacks}
     *                        will operate like a wrapper for the standard {@code LoaderManager.LoaderCallbacks}
     *                        type.
     * @param authenticator   The {@code WebServiceLoaderAuthenticator} instance for
     *                        an authentication error processing.
     */
    public AuthenticatedWebServiceLoaderCallbacks(LoaderManager.LoaderCallbacks<D> basicCallbacks, WebServiceLoaderAuthenticator authenticator) {
        this.callbacks = basicCallbacks;
        this.authenticator = authenticator;
    }

    /*
     Getters
     ----------------------------------------------------------------------------------------
     */

    /**
     * Returns the {@link WebServiceLoaderAuthenticator} instance of this
     * {@code AuthenticatedWebServiceLoaderCallbacks} instance for an authentication
     * error processing.
     *
     * @return The {@code WebServiceLoaderAuthenticator} instance for an authentication
     * error processing.
     */
    public WebServiceLoaderAuthenticator getAuthenticator() {
        return authenticator;
    }

    /**
     * Returns the {@link LoaderManager.LoaderCallbacks} instance of this
     * {@code AuthenticatedWebServiceLoaderCallbacks} instance. The
     * {@code AuthenticatedWebServiceLoaderCallbacks} will operate like a wrapper for the standard
     * {@code LoaderManager.LoaderCallbacks} type.
     *
     * @return The {@code LoaderManager.LoaderCallbacks} instance of this
     * {@code AuthenticatedWebServiceLoaderCallbacks} instance.
     */
    public LoaderManager.LoaderCallbacks getCallbacks() {
        return callbacks;
    }


    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * Starts the loader with the given ID without arguments, using this instance as
     * its callbacks.
     *
     * @param loaderManager Loader manager to be used.
     * @param id            A constant identifier for the loader.
     */
    public void startLoader(@NonNull LoaderManager loaderManager, int id) {
        startLoader(loaderManager, null, id);
    }

    /**
     * Starts the loader with the given ID and arguments, using this instance as
     * its callbacks.
     *
     * @param loaderManager Loader manager to be used.
     * @param args          Optional arguments to supply to the loader at construction.
     * @param id            A constant identifier for the loader.
     */
    public void startLoader(@NonNull LoaderManager loaderManager, @Nullable Bundle args, int id) {
        if (loaderManager.getLoader(id) == null) {
            loaderManager.initLoader(id, args, this);
            return;
        }
        loaderManager.initLoader(id, args, this);
    }

    /**
     * Create and return a new loader for the given ID.
     * <p>
     * The creation is delegated to the wrapped callbacks.
     *
     * @param id   The ID whose loader is to be created.
     * @param args Any arguments supplied by the caller.
     * @return Return a new Loader instance that is ready to start loading.
     */
    @NonNull
    @Override
    public Loader<D> onCreateLoader(int id, @Nullable Bundle args) {
        return callbacks.onCreateLoader(id, args);
    }

    /**
     * Called when a previously created loader has finished its load.  Note
     * that normally an application is <em>not</em> allowed to commit fragment
     * transactions while in this call, since it can happen after an
     * activity's state is saved.  See {@link FragmentManager#beginTransaction()
     * FragmentManager.openTransaction()} for further discussion on this.
     * <p>
     * This function is guaranteed to be called prior to the release of
     * the last data that was supplied for this Loader.  At this point
     * you should remove all use of the old data (since it will be released
     * soon), but should not do your own release of the data since its Loader
     * owns it and will take care of that.  The Loader will take care of
     * management of its data so you don't have to.  In particular:
     * <p>
     * <ul>
     * <li> <p>The Loader will monitor for changes to the data, and report
     * them to you through new calls here.  You should not monitor the
     * data yourself.  For example, if the data is a {@link Cursor}
     * and you place it in a {@link CursorAdapter}, use
     * the {@link CursorAdapter(Context,
     * Cursor, int)} constructor <em>without</em> passing
     * in either {@link CursorAdapter#FLAG_AUTO_REQUERY}
     * or {@link CursorAdapter#FLAG_REGISTER_CONTENT_OBSERVER}
     * (that is, use 0 for the flags argument).  This prevents the CursorAdapter
     * from doing its own observing of the Cursor, which is not needed since
     * when a change happens you will get a new Cursor throw another call
     * here.
     * <li> The Loader will release the data once it knows the application
     * is no longer using it.  For example, if the data is
     * a {@link Cursor} from a {@link CursorLoader},
     * you should not call close() on it yourself.  If the Cursor is being placed in a
     * {@link CursorAdapter}, you should use the
     * {@link CursorAdapter#swapCursor(Cursor)}
     * method so that the old Cursor is not closed.
     * </ul>
     * <p>
     * This will always be called from the process's main thread.
     *
     * @param loader The Loader that has finished.
     * @param data   The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<D> loader, D data) {
        WebServiceLoader<D> loaderImpl = (WebServiceLoader<D>) loader;
        if (new WebServiceLoaderUtils().isAuthenticationError(loaderImpl.getErrorCode(), loader.getContext()))
            authenticator.onAuthenticationFailure(loaderImpl, data);
        else
            callbacks.onLoadFinished(loaderImpl, data);
    }

    /**
     * Called when a previously created loader is being reset, and thus
     * making its data unavailable.  The application should at this point
     * remove any references it has to the Loader's data.
     * <p>
     * This will always be called from the process's main thread.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<D> loader) {
        callbacks.onLoaderReset(loader);
    }

    /**
     * Restarts the loader with the given ID, using this instance as its callbacks.
     *
     * @param id   A constant identifier for the loader.
     * @param args Optional arguments to supply to the loader at construction.
     * @param loaderManager Loader manager to be used.
     * @see LoaderManager#restartLoader(int, Bundle, LoaderManager.LoaderCallbacks)
     */
    public void restartLoader(@NonNull LoaderManager loaderManager, int id, @Nullable Bundle args){
        loaderManager.restartLoader(id, args, this);
    }

    /*
     Setters
     ----------------------------------------------------------------------------------------
     */

    /**
     * Sets the {@link WebServiceLoaderAuthenticator} instance of this
     * {@code AuthenticatedWebServiceLoaderCallbacks} instance for an authentication
     * error processing.
     *
     * @param authenticator The {@code WebServiceLoaderAuthenticator} instance for an
     *                      authentication error processing.
     */
    public void setAuthenticator(WebServiceLoaderAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Sets the {@link LoaderManager.LoaderCallbacks} instance of this
     * {@code AuthenticatedWebServiceLoaderCallbacks} instance. The
     * {@code AuthenticatedWebServiceLoaderCallbacks} will operate like a wrapper for the standard
     * {@code LoaderManager.LoaderCallbacks} type.
     *
     * @param callbacks The {@code LoaderManager.LoaderCallbacks} instance of this
     *                  {@code AuthenticatedWebServiceLoaderCallbacks} instance.
     */
    public void setCallbacks(LoaderManager.LoaderCallbacks<D> callbacks) {
        this.callbacks = callbacks;
    }
}
