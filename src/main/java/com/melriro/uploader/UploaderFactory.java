package com.melriro.uploader;

import com.melriro.uploader.fileuploader.FileHandler;
import com.melriro.uploader.sdk.RequestManager;
import com.melriro.uploader.sdk.RequestManagerFactory;

/** Makes the parts the uploader works with: the HTTP request manager and the file handlers. */
public class UploaderFactory {

    public RequestManager createRequestManager() {
        return RequestManagerFactory.defaultRequestManager;
    }

    public FileHandler createFileHandler(String filePath) {
        return new FileHandler(filePath);
    }
}
