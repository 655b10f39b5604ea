/*
 * Uploads files from one directory through an Uploader, one file per pass, and reports each
 * outcome to an UploadJobListener. startUploading first retries stuck trips in the app's files
 * directory. Then, under this object's lock, it sets isUploading and hands the directory to
 * UploadFileManager. The callbacks passed to UploadFileManager drop old empty files, pick the
 * non-empty file with the oldest name timestamp, queue it on the uploader and start it. The
 * uploader reports back through finishedWithError, which deletes, keeps or wipes files by status,
 * clears isUploading and tells the listener whether entries remain.
 */
package com.melriro.telematics.uploadservice

import android.content.Context
import android.widget.Toast

import androidx.annotation.VisibleForTesting

import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToLocalDateTime
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.debug.TelematicsLogManager
import com.melriro.uploader.UploadResult
import com.melriro.uploader.Uploader
import com.melriro.uploader.UploaderListener
import com.melriro.uploader.fileuploader.FileHandler
import com.melriro.utility.log.Log

import okhttp3.internal.toLongOrDefault

import java.io.File
import javax.net.ssl.HttpsURLConnection

class SimpleUploader(private var context: Context, private var uploadDirectory: File, private var uploader: Uploader, listener:UploadJobListener) : UploaderListener {

    private var listener: UploadJobListener? = listener
    /**
     * Used only for trip files in finishedWithError, where it receives each upload result to raise
     * error notifications.
     */
    private val fileErrorManager: UploadFileErrorManager = UploadFileErrorManager(context)

    @VisibleForTesting
    val fileList: MutableList<String> = mutableListOf()
    @VisibleForTesting
    var isUploading = false

    /**
     * Outcome passed to listener.onJobFinished: AllFilesDeleted when no file was found or after
     * the HTTP_GONE wipe, FileDeleted after status 0 or 1, FileNotDeleted with path and reason
     * otherwise.
     */
    sealed class FilesDeleteResultType {
        data object AllFilesDeleted : FilesDeleteResultType()
        data class FileDeleted(val fileName: String) : FilesDeleteResultType()
        data class FileNotDeleted(val fileName: String, val error: String) : FilesDeleteResultType()
    }

    init {
        // Registers this object so the uploader's results reach finishedWithError, which is one of
        // the places that clears isUploading.
        uploader.setUploaderListener(this)
    }

    /**
     * Retries uploading the stuck trips of the files directory; called on [startUploading].
     */
    private fun retryStuckTrips() {
        val uploaderManager = UploaderManager(context, null)
        uploaderManager.uploadStuckTrips(context, context.filesDir)
    }

    fun startUploading() {
        Log.d("SimpleUploader", "startUploading()")
        synchronized(this) {
            // Sits inside the lock but before the isUploading check, so stuck trips are retried on
            // every call, even one that then queues nothing.
            retryStuckTrips()
            if (!isUploading) {
                // Guarded by this object's lock. While it is set, later calls queue nothing until
                // it is cleared again.
                isUploading = true

                val networkServiceManager = NetworkServiceManager(context)

                // With Wi-Fi only set, uploading starts only when a file can be uploaded.
                if (networkServiceManager.useWifiOnly) {
                    Log.d("SimpleUploader", "App is set to upload only on WIFI")
                    if (networkServiceManager.canUploadFile()) {
                        Log.d("SimpleUploader", "Start Uploading with Wi-Fi")
                        startUploadingContentOfDirectory(uploadDirectory)
                    } else {
                        // Nothing was queued, so the flag is cleared here; left set, it would
                        // block every later call until some callback cleared it.
                        isUploading = false
                    }
                } else {
                    Log.d("SimpleUploader", "Start Uploading")
                    startUploadingContentOfDirectory(uploadDirectory)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun startUploadingContentOfDirectory(directory: File) {

        // In the callbacks below, onFilesFound filters the listing, onFileSelected queues a chosen
        // file, onFinished starts the uploader, and onNoFilesToHandle ends the pass.
        UploadFileManager.getInstance().processFiles(context, directory, object : UploadFileManager.UploadFileListener {
            override fun onFileSelected(context: Context, file: File) {
                Log.d("SimpleUploader", "addFileToUpload " + file.absolutePath + " Size:" + file.length())

                // Each queued path also goes into fileList; finishedWithError removes the same
                // absolute path.
                uploader.addFileToUpload(file.absolutePath)
                fileList.add(file.absolutePath)
            }

            override fun onFilesFound(context: Context, fileArray: Array<File>?): Array<File>? {
                Log.d("SimpleUploader", "onFilesFound ${fileArray?.map { (it.name + " (" + it.length() + ")") }}")

                //find any empty files and delete if needed
                val emptyFiles = fileArray?.filter { it.length() == 0L }
                // Empty files are never returned for upload, only considered for deletion below; a
                // null listing stays null through both filters.
                val nonEmptyFiles = (fileArray?.filter { it.length()>0 })?.toTypedArray()

                fun parseFileTimestamp(fileName: String): Long? {
                    return try {
                        // Takes the text between the first and second underscore, so
                        // "a_5000_3.csv" gives 5000; a name without an underscore throws and is
                        // caught below, and a non-numeric part gives null.
                        fileName.split(REGEX_UNDERLINE)[SECOND_SEPARATED_ARRAY_ELEMENT].toLongOrNull()
                    } catch (e: Exception) {
                        Log.e("SimpleUploader", "Invalid name format: ${fileName}")
                        null
                    }
                }

                // Delete the file if it's older than 72 hours and empty
                fun deleteOldEmptyFile(context: Context, file: File) {
                    try {
                        val timestamp = parseFileTimestamp(file.name) ?: run {
                            Log.e("SimpleUploader", "Skipping file (invalid name format): ${file.name}")
                            return
                        }

                        // The timestamp is read as epoch milliseconds. Integer division truncates
                        // to whole hours, so a file 72.9 hours old counts as 72 and is kept; it
                        // needs 73 whole hours to pass. A future timestamp gives a negative age
                        // and is kept.
                        val fileAgeInHours = (System.currentTimeMillis() - timestamp) / (1000 * 60 * 60)
                        // Length is checked again because the file may have been written to since
                        // it was listed.
                        if (fileAgeInHours > 72 && file.length() == 0L) {
                            if (file.delete()) {
                                Log.e("SimpleUploader", "Deleted old empty file: ${file.name}")

                                TelematicsLogManager.logWarningEvent(context, "Found and deleted empty file ${file.name}")
                            } else {
                                Log.e("SimpleUploader", "Failed to delete file: ${file.name}")
                            }
                        }
                    } catch (securityException: SecurityException) {
                        Log.e("SimpleUploader", "SecurityException while accessing file: ${file.name}, error: $securityException")
                    } catch (e: Exception) {
                        Log.e("SimpleUploader", "Unexpected error while processing file: ${file.name}, error: $e")
                    }
                }

                if (emptyFiles?.isNotEmpty() == true) {
                    // Each name is logged with its formatted timestamp, or null when the name
                    // cannot be parsed.
                    Log.e("SimpleUploader", "Found empty files ${emptyFiles?.map { (parseFileTimestamp(it.name)?.let { timeStamp-> timeStamp.formatToLocalDateTime() }) + " " + it.name}}")

                    for (emptyFile in emptyFiles) {
                        deleteOldEmptyFile(context, emptyFile)
                    }

                }

                // With two or more files, only the oldest goes on, so each pass uploads at most
                // one file; a one-element, empty or null array is returned unchanged.
                if (nonEmptyFiles != null && nonEmptyFiles.size > 1) {
                    /* sort files by date */
                    nonEmptyFiles.sort()

                    /* return the oldest file - first one only */
                    return arrayOf(nonEmptyFiles[0])
                }
                return nonEmptyFiles
            }

            override fun onFinished(context: Context) {
                Log.d("SimpleUploader", "files was handled and uploading being started")
                // Starts the uploader on what onFileSelected queued; isUploading stays set until
                // finishedWithError clears it.
                uploader.startUploadingFiles()
            }

            override fun onNoFilesToHandle() {
                Log.d("SimpleUploader", "onNoFilesToHandle")
                // Inside the object expression, this names the listener, so the outer object is
                // named explicitly to take the same lock as startUploading.
                synchronized(this@SimpleUploader) {
                    isUploading = false
                }
                // Passes false, the same flag finishedWithError sends when the directory holds no
                // entries.
                listener?.onJobFinished(FilesDeleteResultType.AllFilesDeleted, false)
            }

        })
    }

    private fun getUploadFileCount(): Int {
        // listFiles gives null when the path is not a readable directory; null and empty both
        // count as 0. Every entry counts, so one empty file too young to delete still gives 1.
        return uploadDirectory.listFiles()?.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    private fun deleteTripFile(file: File): FilesDeleteResultType {
        val fileName = file.name
        Log.d("SimpleUploader", "Deleting $fileName")
        FNOLUIHelper.addDebugNotification("Trip File deleted $fileName", "TripUpload")
        UploadFileManager.getInstance().deleteFile(file)
        // Only the bare name goes into FileDeleted, not the full path.
        return FilesDeleteResultType.FileDeleted(fileName)
    }

    private fun isTripFile(fileHandler: FileHandler): Boolean {
        // Trip files are told apart only by this suffix; any other path is handled as a log file.
        return fileHandler.originalFilePath.endsWith(TRIP_FILE_MARKER)
    }

    private fun handleUploadError(fileHandler: FileHandler, result: UploadResult): FilesDeleteResultType {
        FNOLUIHelper.addDebugNotification("Trip File upload ERROR " + result.errorStatus, "TripUpload")
        val errorResult: FilesDeleteResultType
        // Branches on result.errorStatus, an HTTP code, which is separate from the result.status
        // that led here.
        when (result.errorStatus) {
            HttpsURLConnection.HTTP_PROXY_AUTH -> {
                Log.e("SimpleUploader", "File upload failed with error ${HttpsURLConnection.HTTP_PROXY_AUTH}, not an uploading device... Now deleting all trips")
                // Record that the user is not part of the uploading devices group.
                Session.setIsPrimaryDevice(context, false)
                // The file stays in place; the reason string carries the 407 code.
                errorResult = FilesDeleteResultType.FileNotDeleted(fileHandler.originalFilePath, "File upload failed with error 407")
            }
            HttpsURLConnection.HTTP_GONE -> {
                Log.e("SimpleUploader", "File upload failed with error ${HttpsURLConnection.HTTP_GONE}, deactivated user")
                // Delete all the files.

                Log.d("SimpleUploader", "Deleting all files from $uploadDirectory")
                // Wipes the whole upload directory, not only this file, hence AllFilesDeleted.
                UploadFileManager.getInstance().deleteAllFiles(uploadDirectory)
                errorResult = FilesDeleteResultType.AllFilesDeleted
            }
            else -> {
                Log.e("SimpleUploader", "File upload failed with ${result.errorStatus}")
                errorResult = FilesDeleteResultType.FileNotDeleted(fileHandler.originalFilePath, "File upload failed with error ${result.errorStatus}")
            }
        }

        // The toast appears only in internal or UAT builds; any exception while reading the config
        // skips the toast but errorResult is still returned.
        try {
            val appConfig = AppConfig.getInstance(context)
            if (appConfig.isInternalBuild || appConfig.isUatBuild) {
                showUploadErrorToast(result)
            }
        }catch (ex: Exception) {
            // just in case we don't get the config anywhere so ignore this
        }
        return errorResult
    }

    private fun showUploadErrorToast(result: UploadResult) {
        Toast.makeText(context.applicationContext, "File upload failed with error ${result.errorStatus}", Toast.LENGTH_LONG).show()
    }

    /**
     * Labels used only in log text; finishedWithError branches on the same raw numbers.
     */
    private fun describeStatus(status: Int): String {
        return when (status) {
            -1 -> "INVALID_ERROR ($status)"
            0 -> "STATUS_UPLOAD_OK ($status)"
            1 -> "STATUS_FILE_ERROR ($status)"
            2 -> "STATUS_NETWORK_ERROR ($status)"
            3 -> "STATUS_GATEWAY_COMMUNICATION_ERROR ($status)"
            4 -> "STATUS_OTHER_ERROR ($status)"
            10 -> "STATUS_NOT_ATTEMPTED ($status)"
            else -> "UNKNOWN ($status)"
        }
    }

    /*
    When finished uploading 1 file this will be executed.
     */
    override fun finishedWithError(fileHandler: FileHandler, result: UploadResult) {
        // Check whether the uploaded file is a trip file.
        val isTripFile = isTripFile(fileHandler)
        if (isTripFile) {
            fileErrorManager.handleUploadErrorNotification(result)
            Log.d("SimpleUploader", "TRIP| Trip File Uploaded with ${describeStatus(result.status)} ${fileHandler.originalFilePath}")
        } else {
            Log.d("SimpleUploader", "Log file uploaded with ${result.status} ${fileHandler.originalFilePath}")
        }
        val uploadType = if (isTripFile) "Trip File" else "LOG File"
        // Handle the different upload states.
        val deleteResult: FilesDeleteResultType = when (result.status) {
            0 -> {
                FNOLUIHelper.addDebugNotification("$uploadType uploaded with STATUS_UPLOAD_OK", "TripUpload")
                // Deleting the file so in the next attempt will be not loaded again...
                Log.d("SimpleUploader", "$uploadType uploaded successfully, deleting file " + fileHandler.originalFilePath)
                deleteTripFile(File(fileHandler.originalFilePath))
            }
            1 -> {
                Log.e("SimpleUploader", "$uploadType Upload status: STATUS_FILE_ERROR")
                FNOLUIHelper.addDebugNotification("$uploadType uploaded with STATUS_FILE_ERROR", "TripUpload")
                // The file is deleted to avoid continually trying to upload the corrupted/nonexistent file.
                deleteTripFile(File(fileHandler.originalFilePath))
            }
            3 -> {
                Log.e("SimpleUploader", "Upload status: STATUS_GATEWAY_COMMUNICATION_ERROR")
                FNOLUIHelper.addDebugNotification("$uploadType uploaded with STATUS_GATEWAY_COMMUNICATION_ERROR", "TripUpload")
                handleUploadError(fileHandler, result)
            }
            10 -> {
                Log.e("SimpleUploader", "$uploadType Upload status: STATUS_NOT_ATTEMPTED")
                FNOLUIHelper.addDebugNotification("$uploadType uploaded with STATUS_NOT_ATTEMPTED", "TripUpload")
                FilesDeleteResultType.FileNotDeleted(fileHandler.originalFilePath, "status: STATUS_NOT_ATTEMPTED")
            }
            else -> {
                Log.e("SimpleUploader", "$uploadType Upload status: STATUS_NOT_ATTEMPTED")
                FilesDeleteResultType.FileNotDeleted(fileHandler.originalFilePath, "status: ${result.status}")
            }
        }

        // After this, fileList holds only paths still awaiting a result.
        fileList.remove(fileHandler.originalFilePath)

        // Cleared before the listener is told, so a listener that calls startUploading from
        // onJobFinished can begin a new pass.
        synchronized(this) {
            isUploading = false
        }
        // Start the next upload if more files exist.
        if (getUploadFileCount() > 0) {
            listener?.onJobFinished(deleteResult, true)
        } else {
            listener?.onJobFinished(deleteResult, false)
        }
    }

    override fun startedUploading(filePath: FileHandler) {
        Log.d("SimpleUploader", "startedUploading ${filePath.originalFilePath}")
        // Only forwards the event; isUploading is not touched here.
        listener?.onJobStarted()
    }


    companion object {
        /**
         * Index of the timestamp part after splitting a file name on REGEX_UNDERLINE.
         */
        const val SECOND_SEPARATED_ARRAY_ELEMENT = 1
        const val FIRST_SEPARATED_ARRAY_ELEMENT = 0
        /**
         * Path suffix that marks a trip file in isTripFile.
         */
        const val TRIP_FILE_MARKER = "_3.csv"
        /**
         * Split on as a plain string, not as a regular expression, since String.split with a
         * String argument matches literally.
         */
        const val REGEX_UNDERLINE = "_"
    }
}

/**
 * Returns the text between the first and second underscore, or everything after the first one when
 * there is no second. Names need at least one underscore, or indexing element 1 throws.
 */
fun String.splitFileNameToDatePart(): String {
    val fileNameParts = this.split("_")
    return fileNameParts[1]
}

/** Sorts the files by the timestamp part of their names, oldest first. */
fun Array<File>.sort() {
    // now is read once, so every unparsable name gets the same key: such names compare equal to
    // each other and sort after every valid timestamp earlier than now.
    val now = System.currentTimeMillis()
    this.sortWith { file1, file2 ->
        val date1 = file1.name.splitFileNameToDatePart().toLongOrDefault(now)
        val date2 = file2.name.splitFileNameToDatePart().toLongOrDefault(now)
        date1.compareTo(date2)
    }
}
