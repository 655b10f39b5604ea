package com.melriro.uploader;

import com.melriro.uploader.fileuploader.FileHandler;

/**
 * Told when a file starts uploading and when it is done; finishedWithError is called once for
 * every file, whatever its outcome (STATUS_UPLOAD_OK included).
 */
public interface UploaderListener {

    void startedUploading(FileHandler fileHandler);

    void finishedWithError(FileHandler fileHandler, UploadResult result);
}
