/*
 * Handles upload files through one process-wide instance and a single lock. Listing and
 * dispatching, moving a file into an upload directory, and deleting files all run under that lock,
 * so they never overlap. processFiles hands the found files to an UploadFileListener, which may
 * filter them in onFilesFound. The listener then receives each file and a final onFinished, or
 * onNoFilesToHandle when nothing remains. Errors are logged rather than thrown, except in moves,
 * which throw to the caller.
 */
package com.melriro.telematics.uploadservice;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.log.Log;

import java.io.File;

public class UploadFileManager {
    private static UploadFileManager instance;

    /**
     * Every public operation shares this lock, so a move cannot run while files are being
     * processed or deleted.
     */
    private final Object lock = new Object();

    private UploadFileManager() {
    }


    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UploadFileManager getInstance() {
        if (instance == null) {
            instance = new UploadFileManager();
        }
        return instance;
    }

    public void processFiles(@NonNull Context context, @NonNull File file, @NonNull UploadFileListener listener) {
        // listFiles returns null when the path is not a directory or cannot be read. The listener
        // receives that null and may return its own selection.
        processFiles(context, listener.onFilesFound(context, file.listFiles()), listener);
    }

    public void processFiles(@NonNull Context context, @Nullable File[] files, @NonNull UploadFileListener listener) {
        synchronized (lock) {
            try {
                // An exception from any onFileSelected ends the loop, skips onFinished and is only
                // logged. The later files in that batch are not handed over.
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f != null) {
                            listener.onFileSelected(context, f);
                        }
                    }
                    listener.onFinished(context);
                } else {
                    Log.d("UploadFileManager", "No files to upload, finished");
                    // Reached for a null or empty array. A batch holding only null entries instead
                    // reaches onFinished with no file selected.
                    listener.onNoFilesToHandle();
                }
            } catch (Exception e) {
                Log.e("UploadFileManager", "Process files error: " + e);
            }
        }
    }

    void moveFile(@NonNull File file,@NonNull File uploadPath) throws Exception {
        Log.d("UploadFileManager", "Thread " + Thread.currentThread() + " Moving file " + file.getAbsolutePath() + " to upload directory " + uploadPath.getAbsolutePath());
        // The target keeps the file's own name inside uploadPath. renameTo does not copy, so a
        // move across file systems can fail.
        File newFile = new File(uploadPath.getAbsolutePath() + File.separator + file.getName());
        boolean success = file.exists() && file.renameTo(newFile);
        // There is one immediate retry. A file that no longer exists fails both tries without
        // renameTo being called.
        if (!success) {//try again
            Log.e("UploadFileManager", "Moving file failed, retry");
            success = file.exists() && file.renameTo(newFile);
        }
        // This is logged before the success check, so after a failure it shows the size of
        // whatever is at the target, or 0 if nothing is there.
        Log.d("UploadFileManager", "File size " + newFile.length());
        if (!success) {
            throw new Exception("Failed to move file to upload directory");
        }
    }

    public void deleteAllFiles(@NonNull File directory) {
        synchronized (lock) {
            Log.d("UploadFileManager", "Deleting all trips from directory");
            try {
                File[] files = directory.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f != null) {
                            // delete results are not checked. Subdirectories that are not empty
                            // stay in place.
                            f.delete();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("UploadFileManager", "Delete files from " + directory.getPath() + " error: " + e);
            }
        }
    }

    public void deleteFile(@Nullable File file) {
            synchronized (lock) {
                try {
            if (file != null) {
                        file.delete();
            }
        } catch (Exception e) {
                    Log.e("UploadFileManager", "Delete file " + file.getPath() + " error:" + e);
        }
            }
    }

    public void moveToUpload(@NonNull String filePath, @NonNull File directory) throws Exception {
            synchronized (lock) {
                // Runs moveFile under the shared lock and lets its exception reach the caller.
                moveFile(new File(filePath), directory);
    }
            }

    /**
     * These callbacks run on the thread that called processFiles, while the lock is held.
     */
    public interface UploadFileListener {
        @Nullable
        File[] onFilesFound(@NonNull Context context, @Nullable File[] files);

        void onFileSelected(@NonNull Context context, @NonNull File file) throws Exception;

        void onFinished(@NonNull Context context);

        void onNoFilesToHandle();
    }


}
