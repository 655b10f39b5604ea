/*
 * Declares the asynchronous request API: three GET variants differing only by callback result
 * type, plus POST with a body.
 */
package com.melriro.uploader.sdk;

import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface RequestManager {

    void get(URL url, Map<String, String> headers, Callback<Void> callback);

    void getArray(URL url, Map<String, String> headers, Callback<JSONArray> callback);

    void getObject(URL url, Map<String, String> headers, Callback<JSONObject> callback);

    <T> void post(URL url, byte[] postData, Map<String, String> headers, Callback<T> callback);

}
