package com.melriro.uploader;

import android.content.Context;
import android.util.Log;

import com.melriro.uploader.fileuploader.FileHandler;
import com.melriro.uploader.sdk.Callback;
import com.melriro.uploader.sdk.RequestManager;
import com.melriro.uploader.sdk.Result;
import com.melriro.uploader.sdk.ServiceException;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the queued files one after the other to the gateway: POST {uploadUrl}/upload/{fileName}
 * with the file's bytes as body and the ticket, device id and user id as headers. The listener is
 * told when each file starts and how it ended; nothing is deleted here, that is the listener's call.
 */
public class Uploader {

    private static final String TAG = "Uploader";

    static final String HEADER_TGT = "X-Tgt-Id";
    static final String HEADER_DEVICE = "X-Device-Id";
    static final String HEADER_USER = "X-User-Id";

    private final UploaderFactory factory;
    private final UploadConfiguration configuration;
    private final ArrayDeque<FileHandler> queue = new ArrayDeque<>();
    private UploaderListener listener;
    private boolean uploading;

    public Uploader(Context context, UploaderFactory factory, UploadConfiguration configuration) {
        this.factory = factory;
        this.configuration = configuration;
    }

    public void setUploaderListener(UploaderListener listener) {
        this.listener = listener;
    }

    public synchronized void addFileToUpload(String filePath) {
        for (FileHandler queued : queue) {
            if (queued.getOriginalFilePath().equals(filePath)) return;
        }
        queue.add(factory.createFileHandler(filePath));
    }

    /** Starts with the oldest queued file unless an upload is already under way. */
    public void startUploadingFiles() {
        synchronized (this) {
            if (uploading) return;
            uploading = true;
        }
        uploadNext();
    }

    private void uploadNext() {
        final FileHandler file;
        synchronized (this) {
            file = queue.poll();
            if (file == null) {
                uploading = false;
                return;
            }
        }
        UploaderListener l = listener;
        if (l != null) l.startedUploading(file);

        URL url;
        try {
            url = uploadUrl(file);
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            Log.e(TAG, "no valid gateway url " + configuration.getUploadUrl() + ": " + e);
            finish(file, new UploadResult(UploadResult.STATUS_NOT_ATTEMPTED, 0));
            return;
        }
        byte[] content;
        try {
            content = file.readContent();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file.getOriginalFilePath() + ": " + e);
            finish(file, new UploadResult(UploadResult.STATUS_FILE_ERROR, 0));
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_TGT, String.valueOf(configuration.getTgt()));
        headers.put(HEADER_DEVICE, String.valueOf(configuration.getDeviceId()));
        headers.put(HEADER_USER, String.valueOf(configuration.getUserId()));
        headers.put("Content-Type", "application/octet-stream");

        RequestManager requestManager = factory.createRequestManager();
        requestManager.post(url, content, headers, new Callback<JSONObject>() {
            @Override
            public void execute(Result<JSONObject> result) {
                if (result.getThrowable() == null) {
                    Log.d(TAG, "uploaded " + file.getFileName() + ": " + result.getValue());
                }
                finish(file, toUploadResult(result.getThrowable()));
            }
        });
    }

    private URL uploadUrl(FileHandler file) throws MalformedURLException, UnsupportedEncodingException {
        String base = configuration.getUploadUrl();
        if (base == null || base.isEmpty()) throw new MalformedURLException("empty gateway url");
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return new URL(base + "/upload/" + URLEncoder.encode(file.getFileName(), "UTF-8"));
    }

    static UploadResult toUploadResult(Throwable error) {
        if (error == null) return new UploadResult(UploadResult.STATUS_UPLOAD_OK, 0);
        if (!(error instanceof ServiceException)) return new UploadResult(UploadResult.STATUS_NETWORK_ERROR, 0);
        ServiceException e = (ServiceException) error;
        switch (e.getType()) {
            case INVALID_STATUS_CODE:
                return new UploadResult(UploadResult.STATUS_GATEWAY_COMMUNICATION_ERROR, e.getStatusCode());
            case TIMED_OUT:
            case SERVER_NOT_FOUND:
            case UNKNOWN:
                return new UploadResult(UploadResult.STATUS_NETWORK_ERROR, 0);
            default:
                return new UploadResult(UploadResult.STATUS_OTHER_ERROR, 0);
        }
    }

    private void finish(FileHandler file, UploadResult result) {
        Log.d(TAG, "finished " + file.getFileName() + " " + result);
        UploaderListener l = listener;
        if (l != null) l.finishedWithError(file, result);
        uploadNext();
    }
}
