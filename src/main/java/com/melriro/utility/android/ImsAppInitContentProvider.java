/*
 * Uses a content provider's onCreate, which the platform calls while starting the app process, to
 * run start-up initializers that are declared in the manifest. It reads the application's
 * meta-data through ImsAppUtils.getManifestMetadata. For each key that contains the
 * ImsAutoInitialize marker, ignoring case, it loads the class named by the key's string value,
 * creates it with its no-argument constructor, and calls autoInitialize with the provider's
 * context. Errors are caught and logged for each entry, so one bad entry does not stop the others.
 * The data-access methods return null or 0 and do nothing.
 */
package com.melriro.utility.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;

import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

/**
 * Automatically run auto-init classes
 */
public class ImsAppInitContentProvider extends ContentProvider
{
    // Log tag
    private static final String logTag = "ImsAppInitContentProvider";

    @Override
    public boolean onCreate()
    {
        // Run all initializers at startup
        BaseBundle bundle = ImsAppUtils.getManifestMetadata(getContext());
        // The bundle is null when the application declares no meta-data or the lookup failed; that
        // failure is already logged by getManifestMetadata.
        if (bundle != null)
        {
            // Initializers run in the order the bundle's key set returns them, which this code
            // does not control.
            for (String key : bundle.keySet())
            {
                // Find auto-initialize items
                if (ImsText.containsNoCase(key, ImsAutoInitialize.IMS_AUTO_INIT_MARKER))
                {
                    // This outer catch covers loading and creating the class. For example, a class
                    // name that does not exist is logged with its key and value, and the loop
                    // moves on.
                    try
                    {
                        // Create an instance of the class
                        Object obj = Class.forName(bundle.getString(key)).newInstance();
                        // Classes that do not implement ImsAutoInitialize are still created, but
                        // are then ignored without any log entry.
                        if (obj instanceof ImsAutoInitialize)
                        {
                            // Auto-initialize
                            try
                            {
                                ((ImsAutoInitialize) obj).autoInitialize(getContext());
                            }
                            catch (Exception e)
                            {
                                // Log errors
                                Log.Error(e, logTag, "Initializing " + obj.getClass().getSimpleName());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Log errors
                        Log.Error(e, logTag, "Create class for manifest " + key + " value=" + bundle.getString(key));
                    }
                }
            }
        }

        return false;
    }

    // Unused methods for a content provider
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    @Override
    public String getType(Uri uri) { return null; }
    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
