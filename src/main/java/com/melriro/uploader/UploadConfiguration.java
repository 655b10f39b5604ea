package com.melriro.uploader;

/**
 * Where and as whom the uploader sends files: the ticket-granting ticket of the session, the
 * phone's device id, the user id and the gateway url (files go to {uploadUrl}/upload/{fileName}).
 */
public class UploadConfiguration {

    private final String tgt;
    private final String deviceId;
    private final String userId;
    private final String uploadUrl;

    public UploadConfiguration(String tgt, String deviceId, String userId, String uploadUrl) {
        this.tgt = tgt;
        this.deviceId = deviceId;
        this.userId = userId;
        this.uploadUrl = uploadUrl;
    }

    public String getTgt() {
        return tgt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
