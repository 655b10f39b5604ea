/*
 * Renders a drawable resource into a quality-100 JPEG in a fixed temporary file under the external
 * cache and returns that file.
 */
package com.melriro.telematics.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import unnamed.convertDrawableToBitmap

fun Context.getCompressedDrawableToJPEGFileFromResources(@DrawableRes drawable: Int): File {
    val scaledImage: File = this.getTempImageFile()
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(scaledImage)
        // When the drawable or its bitmap is null, nothing is written, so the returned file is
        // left empty.
        AppCompatResources.getDrawable(this, drawable)?.convertDrawableToBitmap()?.let { bitmap ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ByteArrayOutputStream())
        }

    } finally {
        // Closed in finally so the stream is released even when compressing throws.
        out?.close()
    }
    return scaledImage
}

fun Context.getTempImageFile(): File {
    // The fixed name means each call overwrites the previous image.
    val scaledImage = File(externalCacheDir, "tempImage")
    scaledImage.parentFile?.mkdirs()
    return scaledImage
}
