package com.melriro.uploader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test set-up over plain HTTP against the stand-in server: a ticket, a portal session and the
 * account calls a test needs before the uploader runs (not part of the app).
 */
final class StubAccount {
    static final String USER = "driver@example.com";
    static final String PASSWORD = "Drive2024!";
    static final String USER_ID = "1001";

    private final String base;
    final String tgt;
    private final String cookie;

    StubAccount(String base) throws IOException {
        this.base = base;
        tgt = call("POST", "/cas/rest/v1/rbtickets", "username=" + enc(USER) + "&password=" + enc(PASSWORD), null).body;
        String st = call("POST", "/cas/rest/v1/rbtickets/" + tgt, "service=" + enc(base + "/ipaid/"), null).body;
        cookie = call("POST", "/ipaid/?ticket=" + enc(st), "", null).cookie;
    }

    /** action = checkForAssociation | activateForDataCollection for this phone id. */
    int device(String deviceId, String action) throws IOException {
        return call("POST", "/ipaid/api/v2/users/" + USER_ID + "/devices/" + enc(deviceId), "action=" + action, cookie).status;
    }

    int deactivateUser() throws IOException {
        return call("DELETE", "/ipaid/api/v2/users/" + USER_ID, null, cookie).status;
    }

    String get(String path) throws IOException {
        return call("GET", path, null, cookie).body;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static final class Answer {
        int status;
        String body;
        String cookie;
    }

    private Answer call(String method, String path, String form, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer a = new Answer();
        a.status = c.getResponseCode();
        InputStream in = a.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                i.transferTo(bytes);
            }
        }
        a.body = bytes.toString(StandardCharsets.UTF_8).trim();
        String setCookie = c.getHeaderField("Set-Cookie");
        if (setCookie != null) a.cookie = setCookie.split(";", 2)[0];
        c.disconnect();
        return a;
    }
}
