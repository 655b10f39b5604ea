/*
 * Collects rotated debug log files from the app's logs directory and hands them to the uploader.
 * uploadLogFiles passes a listener to UploadFileManager.processFiles. In it, onFilesFound orders
 * the files by the timestamp parsed from each name and holds back the newest, onFileSelected
 * renames a chosen file to an IMEI-and-timestamp name and moves it into the uploader's directory,
 * and onFinished starts the upload. setUploader must be called first, because while uploader is
 * null both the move and the upload are skipped with an error log.
 */
package com.melriro.telematics.uploadservice

import android.content.Context
import com.norsatia.mobile.log.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.concurrent.TimeUnit

class UploadDebugFiles {
    private var uploader: UploaderManager? = null
    private var imei: String? = null

    fun setUploader(mUploaderManager: UploaderManager?, imei: String?) {
        this.uploader = mUploaderManager
        this.imei = imei
    }

    /**
     * Two name shapes are handled. 'Log_1639282511.log' splits on '.' into a second token 'log',
     * so the number after '_' is returned as is. 'Log.2021-12-12_04:15:11.log' yields the second
     * token '2021-12-12_04:15:11', which is parsed in the default time zone to epoch milliseconds.
     */
    private fun parseFileTimestamp(fileName: String): Long {
        // fileName format:  Log.2021-12-12_04:15:11.log
        val tokens = fileName.split(".")

        try {
            if (tokens[1].equals("log", ignoreCase = true)) {
                // NO DATE in the filename, only timestamp
                val parts = fileName.split("_")
                return parts[1].substringBefore(".").toLong()
            }
            val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
            return dateFormat.parse(tokens[1])!!.time
        } catch (e: Exception) {
            Log.e(TAG, "Parse file name $e")
            // A name that fits neither shape, including one with no '.', lands here and is dated
            // three days before now, so the sort goes on instead of aborting.
            return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
        }
    }

    fun uploadLogFiles(context: Context) {
        val logDirectory = File(context.filesDir, "/logs/")
        val startTime = System.currentTimeMillis()
        Log.d(TAG, "uploadLogFiles logDirectory:" + logDirectory.absolutePath)
        UploadFileManager.getInstance().processFiles(
            context,
            logDirectory,
            object : UploadFileManager.UploadFileListener {
                override fun onNoFilesToHandle() {
                }

                // For a null array or one with zero or one file, null is returned and nothing is
                // selected.
                override fun onFilesFound(context: Context, files: Array<File>?): Array<File>? {
                    if (files != null) {
                        if (files.size > 1) {
                            // Sort the files by the timestamp in their names
                            val timestamps = files.associateWith { getFileTimestamp(it) }
                            // The sort is ascending, so the newest file ends up last; for logs
                            // dated 1, 2 and 3 only the first two are returned.
                            Arrays.sort(
                                files
                            ) { o1: File, o2: File ->
                                timestamps.getValue(
                                    o1
                                ).compareTo(timestamps.getValue(o2))
                            }


                            // return all files but the last one
                            return Arrays.copyOfRange(files, 0, files.size - 1)
                        }
                    }
                    return null
                }

                private fun getFileTimestamp(f: File): Long {
                    return parseFileTimestamp(f.name)
                }

                override fun onFileSelected(context: Context, file: File) {
                    if (!file.exists()) return
                    if (file.name.contains("Log") || file.name.contains("log")) {
                        // The new name joins the stored IMEI, the parsed timestamp and
                        // '_debug.log', for example '123_1639282511_debug.log', in the same logs
                        // directory before the move to the upload directory.
                        val destinationFileName = imei + "_" + parseFileTimestamp(
                            file.name
                        ) + "_debug.log"
                        val logFile = File(context.filesDir, "/logs/$destinationFileName")
                        Log.d(
                            TAG, file.name + " INFO Moving file " + logFile.name +
                                    " to upload directory"
                        )
                        val isRenamed = file.renameTo(logFile)
                        Log.d(
                            TAG, "INFO File size " + logFile.length() + " isRenamed = " +
                                    isRenamed
                        )

                        // move the log file to upload directory.
                        if (uploader != null) {
                            UploadFileManager.getInstance()
                                .moveToUpload(logFile.absolutePath, uploader!!.uploadDirectory)
                        } else {
                            Log.e(TAG, "ERROR - Could not move file " + logFile.name)
                        }
                    }
                }

                // Starts uploading the moved files when setUploader supplied an uploader;
                // otherwise only an error is logged.
                override fun onFinished(context: Context) {
                    if (uploader != null) {
                        uploader?.startUploading()
                    } else {
                        Log.e(TAG, "Could not upload log files ")
                    }
                }
            }
        )
        Log.d(TAG, "uploadLogFiles end in " + (System.currentTimeMillis() - startTime) + " ms")
    }

    companion object {
        private const val TAG = "UploadDebugFiles"
    }
}
