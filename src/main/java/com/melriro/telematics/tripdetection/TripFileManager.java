/*
 * Writes trip records and free-form text into the upload directory owned by one UploaderManager,
 * then asks that manager to send what is queued there, along with debug log files sent through
 * UploadDebugFiles. uploadTripFile turns a trip into one line per record with formatRecord and
 * writes it to a file named after the trip id. writeTripAndUpload instead hands the trip and its
 * target path to the uploader. startUpload and writeTripAndUpload synchronize on this instance, so
 * the two never run at once on the same manager. uploadTripFile and writeAndUpload log write
 * failures rather than throwing them.
 */
package com.melriro.telematics.tripdetection;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.globaltrackingalgorithm.provider.Recordable;
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment;
import com.melriro.mobile.trips.TripUtils;
import com.melriro.telematics.debug.TelematicsLogManager;
import com.melriro.telematics.uploadservice.UploadDebugFiles;
import com.melriro.telematics.uploadservice.UploaderManager;
import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Locale;

/**
 * Upload File Manager for trip files and debug files (logger files outside GTA)
 */
public class TripFileManager {
    private static final String TAG = "TripFileManager";

    /**
     * Shared by every method here: it supplies the upload directory, counts queued files and
     * performs the upload.
     */
    @NonNull
    private final UploaderManager uploaderManager;
    @NonNull
    private final UploadDebugFiles uploadDebugFiles;

    /**
     * The debug-file uploader is wired to the same UploaderManager and tagged with this device's
     * id, so both kinds of files go through one uploader.
     */
    public TripFileManager(@NonNull Context context) {
        uploaderManager = new UploaderManager(context, null);
        uploadDebugFiles = new UploadDebugFiles();
        uploadDebugFiles.setUploader(uploaderManager, ImsSmartphoneManager.getDeviceId(context));
    }

    /**
     * Builds one CSV line ending in the platform line separator, using Locale.US so numbers are
     * not formatted by the device locale. A zero timestamp is dropped only when a payload exists.
     * With type 3, timestamp 1700 and payload "x" the result is "3,1700,x"; timestamp 0 gives
     * "3,x"; a null payload gives "3,1700", or "3,0" for a zero timestamp.
     */
    private String formatRecord(Recordable recordable) {
        if (recordable.getPayload() != null) {
            if (recordable.getTimestamp() != 0L) {
                return String.format(Locale.US, "%d,%d,%s%n", recordable.getRecordType(), recordable.getTimestamp(), recordable.getPayload());
            } else {
                return String.format(Locale.US, "%d,%s%n", recordable.getRecordType(), recordable.getPayload());
            }
        } else {
            return String.format(Locale.US, "%d,%d%n", recordable.getRecordType(), recordable.getTimestamp());
        }
    }

    public int getNumberOfFilesForUpload() {
        return uploaderManager.countOfDirectory();
    }

    public void startUpload(@NonNull final Context context) {
        synchronized (this) {
            Log.d(TAG, "startUpload getNumberOfFilesForUpload():" + getNumberOfFilesForUpload());

            // The trip queue is sent only when files are waiting, but debug log files are
            // requested on every call.
            if (getNumberOfFilesForUpload() > 0) {
                uploaderManager.startUploading();
            }

            Log.d(TAG, "startUpload uploadLogFiles");
            uploadDebugFiles.uploadLogFiles(context);
        }
    }

    /**
     * Create trip file and start upload
     *
     * @param context Application context
     * @param trip    Trip instance to upload.
     */
    protected void uploadTripFile(@NonNull Context context, @NonNull Trip trip) {
        Log.d(TAG, "uploadTripFile " + TripUtils.getTripInfo(trip) + " thread:" + Thread.currentThread());
        final String ddrPayload = DataEnrichment.INSTANCE.get1hzDataModel();

        // The extra record, of type 999, is added only when the accident assistant preference is
        // on and the enrichment model returned data.
        if (ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled", false) && ddrPayload != null) {
            Recordable recordableDDR = new Recordable() {
                // Evaluated each time it is read, so the written time is when formatRecord runs,
                // not when the record was added.
                @Override
                public long getTimestamp() {
                    return System.currentTimeMillis();
                }

                @Override
                public int getRecordType() {
                    return 999;
                }

                @Override
                public String getPayload() {
                    return ddrPayload;
                }
            };
            trip.addRecord(recordableDDR);
        }

        try {
            // One file per trip id in the upload directory; FileWriter replaces any existing file
            // with the same name.
            String filename = uploaderManager.getUploadDirectory().getAbsolutePath() + File.separator + trip.getTripId();
            Writer writer = new FileWriter(filename);
            try {
                StringBuilder builder = new StringBuilder();
                for (Recordable recordable : trip.getRecords()) {
                    builder.append(formatRecord(recordable));
                }
                // The whole trip is written in one append, followed by one extra newline after the
                // last record's separator.
                writer.append(String.valueOf(builder)).append("\n");
                writer.flush();
            } finally {
                // Closed even when appending fails; the exception then reaches the catch and
                // startUpload is skipped.
                writer.close();
            }
            // Reached only after the file was fully written and closed.
            startUpload(context);
        } catch (Exception error) {
            String errorMessage = "Error to Upload trip file " + error;
            Log.e(TAG, errorMessage);
            TelematicsLogManager.logCapturedException(context, "Upload trip file", error);
        }
    }

    /**
     * Writes String to file as CSV and uploads it.
     *
     * @param context       - Application Context
     * @param largeTextData - String to write as CSV
     */
    public void writeAndUpload(Context context, String largeTextData) {
        Log.d(TAG, "writeAndUpload " + largeTextData);
        // Created if missing; mkdir creates only the last directory level.
        File uploadDirectory = uploaderManager.getUploadDirectory(); // file base
        if (!uploadDirectory.exists()) {
            uploadDirectory.mkdir();
        }

        String deviceId = ImsSmartphoneManager.getDeviceId(context);
        // Whole seconds since the epoch. For example, 1700000123456 ms gives "1700000123", so
        // device "abc" writes "abc_1700000123_about_android_debug.csv". Two calls in the same
        // second target the same file, and the second call overwrites it.
        String seconds = String.valueOf(System.currentTimeMillis() / 1000);
        File tripFile;

        try {
            Writer writer;
            String content = String.format(Locale.US, "/%s_%s_about_android_debug.csv", deviceId, seconds);
            tripFile = new File(uploadDirectory, content);
            writer = new FileWriter(tripFile);
            try {
                writer.append(largeTextData);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception error) {
            String errorMessage = "Error to Upload text file " + error;
            Log.e(TAG, errorMessage);
        }

        // Outside the try, so an upload is requested even when writing the text failed.
        uploaderManager.startUploading(); // call upload
    }

    /**
     * Write trip to disk and upload it.
     *
     * @param context Application context
     * @param trip    Trip instance to write.
     */
    public void writeTripAndUpload(@NonNull Context context, Trip trip) {
        synchronized (this) {
            // Same path rule as uploadTripFile, but the uploader does the writing and uploading
            // itself.
            String filename = uploaderManager.getUploadDirectory().getAbsolutePath() + File.separator + trip.getTripId();

            Log.d(TAG, "writeTripAndUpload getNumberOfFilesForUpload():" + getNumberOfFilesForUpload());

            uploaderManager.writeTripAndUpload(trip, filename);

            Log.d(TAG, "startUpload uploadLogFiles");
            // Debug logs are requested after the trip has been handed to the uploader.
            uploadDebugFiles.uploadLogFiles(context);
        }
    }
}
