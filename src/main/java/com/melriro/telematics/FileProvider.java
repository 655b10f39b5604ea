package com.melriro.telematics;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norsatia.mobile.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands out content Uris for images the app shares. The bitmap is written under the given name to
 * the cache folder that the manifest's androidx FileProvider (authority {@code <package>.fileprovider},
 * {@code @xml/file_paths}) exposes, so a receiving app can read it with the granted permission.
 */
public final class FileProvider {
    private static final String TAG = "FileProvider";
    private static final FileProvider INSTANCE = new FileProvider();

    private FileProvider() {
    }

    public static FileProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the bitmap cannot be written.
     */
    public Uri getUriForFile(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "unable to write " + file, e);
            return null;
        }
        return androidx.core.content.FileProvider.getUriForFile(
                context, context.getPackageName() + ".fileprovider", file);
    }
}
