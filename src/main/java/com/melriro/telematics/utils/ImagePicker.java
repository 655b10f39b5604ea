package com.melriro.telematics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.profile.EditPhotoActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Camera shots and picked images for the avatar editors. The camera writes into
 * EditPhotoActivity's temp file, which is where a result without data is read from.
 */
public final class ImagePicker {
    private static final String TAG = "ImagePicker";

    private ImagePicker() {
    }

    /**
     * A chooser for the camera apps, with the temp file as their output; null without an activity.
     */
    @Nullable
    public static Intent getCameraShot(@Nullable Activity activity, String title) {
        if (activity == null) {
            return null;
        }
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                EditPhotoActivity.getTempFile(activity));
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(capture, title);
    }

    /**
     * The image of a picker or camera result: the result's Uri, else the temp file. Null when the
     * result was not OK or the image cannot be read.
     */
    @Nullable
    public static Bitmap getImageFromResult(Context context, int resultCode, @Nullable Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri = intent != null && intent.getData() != null
                ? intent.getData() : Uri.fromFile(EditPhotoActivity.getTempFile(context));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "unable to read " + uri, e);
            return null;
        }
    }
}
