/*
 * Reads a whole asset file into a String through a static companion helper, returning null instead
 * of throwing when the asset cannot be opened or read.
 */
package com.melriro.telematics.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class FileUtils {
    companion object {
        /**
         *  Use this method when you need to obtain json data from asset.
         */
        @JvmStatic
        fun getJsonDataFromAsset(context: Context, fileName: String): String? {
            val jsonString: String
            try {
                // use closes the reader even when readText throws.
                jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                return null
            }
            return jsonString
        }
    }
}
