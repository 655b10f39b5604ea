/*
 * Lets the user pick an image with the system photo picker, copies a chosen image into a uniquely
 * named file in the app cache, and opens EditPhotoActivity on that copy. startEditPhotoActivity
 * only launches the picker through a launcher the caller registered. editPhotoByUri takes a
 * content Uri, copies it with copyImageToCache, wraps the cached file's Uri in an inner intent and
 * starts the editor through the caller's launcher.
 */
package com.melriro.telematics.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.telematics.profile.EditPhotoActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

object SystemImagePicker {
    private const val TAG = "SystemImagePicker"

    fun copyImageToCache(context: Context, uri: Uri): File? {
        return try {
            // A null stream returns null before any cache file is created; exceptions from opening
            // or copying are caught below and also give null.
            val inputStream: InputStream = context.contentResolver.openInputStream(uri) ?: return null
            // The random UUID stops each copy from overwriting an earlier one; the .jpg suffix is
            // used whatever the source format, and nothing here deletes these files.
            val cacheFile = File(context.cacheDir, "cached_image_${UUID.randomUUID()}.jpg")
            // use closes both streams even when copyTo throws.
            inputStream.use { input ->
                FileOutputStream(cacheFile).use { outputStream ->
                    input.copyTo(outputStream)
                }
            }
            Log.d(TAG, "Successfully copied to cache: ${cacheFile.absolutePath}")
            cacheFile
        } catch (e: Exception) {
            Log.e(TAG, "Failed to copy image to cache", e)
            null
        }
    }


    fun editPhotoByUri(
        context: Context,
        uri: Uri,
        @StringRes analyticsStringRes: Int,
        resultCroppedLauncher: ActivityResultLauncher<Intent>,
    ) {
        // Copy the image from the URI to a local cache file
        val cachedFile = copyImageToCache(context, uri) ?: return

        val selectedBitmapUri = cachedFile.toUri()

        // This inner intent carries the file Uri and is nested as an extra of the editor intent
        // below.
        val cropIntent = Intent().apply {
            setData(selectedBitmapUri)
            putExtra("return-data", true)
        }

        val newIntent = Intent(context, EditPhotoActivity::class.java).also {
            it.putExtra("BITMAP_INTENT", cropIntent)
        }

        // The page view is recorded under the resolved string just before the editor launches.
        trackPage(context.getString(analyticsStringRes))
        resultCroppedLauncher.launch(newIntent)
    }

    fun startEditPhotoActivity(
        pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    ) {
        // Launch the photo picker and let the user choose only images.
        Log.d(TAG, "Launch Photo Picker")
        pickMedia.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
}
