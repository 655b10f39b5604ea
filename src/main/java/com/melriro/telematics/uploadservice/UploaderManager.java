/*
 * Owns one upload directory per instance, creates it when missing, and fills it with trip files
 * before starting an upload job over it. Files arrive in two ways: an existing persisted file is
 * moved in through UploadFileManager, or a Trip is written with WriteTripFileJob. startUploading
 * and restartUploading then hand the directory path to UploadJob, and they differ only in the flag
 * they pass. uploadStuckTrips sweeps another directory for files named ..._3.csv and moves them
 * here.
 */
package com.melriro.telematics.uploadservice;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.log.Log;
import com.melriro.globaltrackingalgorithm.persistance.FileDataPersistor;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.utility.ImsText;

import java.io.File;

public class UploaderManager {

	private File uploadDirectory;
	private Context appContext;
	
	/**
	 * Recreates the directory if it was deleted after construction. mkdir creates only the last
	 * level, so the parent must already exist.
	 */
	public File getUploadDirectory()
	{
		if (!uploadDirectory.exists())
			uploadDirectory.mkdir();
		return uploadDirectory;
	}

	/**
	 * Moves the persisted file to the given upload directory.
	 */
	public void moveFileToUpload(FileDataPersistor fileDataPersistor, File tempDirToStoreTrips) {
		try {
			// Moves into the directory passed in, not into this instance's uploadDirectory. A
			// failure is only logged.
			UploadFileManager.getInstance().moveToUpload(fileDataPersistor.getFilePath(), tempDirToStoreTrips);
		} catch (Exception e) {
			Log.e(UploaderManager.class.getSimpleName(), "Uploader failed to move files " + e.getMessage());
		}
	}

	public void moveFileToUpload(String filePath, File uploadDirectory)
	{
		try {
		UploadFileManager.getInstance().moveToUpload(filePath, uploadDirectory);
		} catch (Exception e) {
			// Unlike the overload above, a failed move is printed to standard error instead of the
			// app log.
			e.printStackTrace();
		}
	}

	public static File getUploadDirectory(@NonNull Context context){
		final String cachePath = "/to_be_uploaded";
		// The result is context.getCacheDir()/to_be_uploaded. The leading slash in the child name
		// stays inside the cache directory.
		return new File(context.getCacheDir(), cachePath);
	}


	public UploaderManager(Context context, String uploadPath)
	{
		appContext = context.getApplicationContext();
		// A null or empty uploadPath falls back to the cache-based directory.
		uploadDirectory = ImsText.isNullOrEmpty(uploadPath) ? getUploadDirectory(context) : new File(uploadPath);
		if (!uploadDirectory.exists())
			uploadDirectory.mkdir();

	}
	
	public int countOfDirectory()
	{
        File[] files = uploadDirectory.listFiles();
        int numFiles = 0;
        // listFiles gives null for a missing or unreadable directory, which counts as 0.
        if (files != null && files.length > 0) {
            numFiles = files.length;
        }
        return numFiles;
	}

	public void restartUploading()
	{
		// Both start methods pass the same path. Only the final flag differs: true here and false
		// in startUploading.
		UploadJob.start(appContext, uploadDirectory.getAbsolutePath(), true);
	}
	
	/**
	 * starts upload processing
	 */
	public void startUploading(){
		UploadJob.start(appContext, uploadDirectory.getAbsolutePath(), false);
	}
	
	/**
	 * Moves trip files ending in "_3.csv" from the given directory to the upload directory
	 * and starts uploading if any were found.
	 */
	public void uploadStuckTrips(@NonNull Context context, File tempDirToStoreTrips) {

        if (tempDirToStoreTrips.listFiles() != null) {
            File[] files  = tempDirToStoreTrips.listFiles();
            boolean uploadStuckTrip = false;
            for (File f : files) {
                // Only names ending in _3.csv are moved, for example abc_3.csv but not abc_2.csv.
                // Other files stay where they are.
                if (f.getName().endsWith("_3.csv")) {
                    Log.d("UploaderManager", "Found a stuck trip, trying to move to upload directory");
                    try {
                        // Moves into uploadDirectory, the directory that uploading runs on.
                        UploadFileManager.getInstance().moveToUpload(f.getAbsolutePath(), getUploadDirectory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is set even when the move threw, so one matching name is enough to
                    // start the upload job.
                    uploadStuckTrip = true;
                }
            }
            if (uploadStuckTrip) {
                startUploading();
            }
        }
	}

    public void writeTripAndUpload(Trip trip, String fileId) {
        // Passes the trip, fileId and the upload directory path to WriteTripFileJob. This method
        // itself starts no upload.
        WriteTripFileJob.start(appContext, trip, fileId, uploadDirectory.getAbsolutePath());
    }
}
