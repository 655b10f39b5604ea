/*
 * Sends GET and POST requests on an AsyncTask and hands the caller's callback a Result converted
 * to the callback's type. Each public method goes through send, which starts a new RequestTask;
 * its doInBackground runs performRequest on an HttpURLConnection and wraps either the body bytes
 * or the caught exception in a Result. onPostExecute passes that Result to the wrapper callback
 * built in send, which converts the bytes or maps the error before calling the caller. Each call
 * builds its own task and connection, so requests share no state.
 */
package com.melriro.uploader.sdk;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class HttpRequestManager implements RequestManager {

    private enum HttpMethod {
        GET,
        POST
    }

    /**
     * Carries one request into the background task. Headers must be non-null because
     * performRequest iterates them, while a null body means no request body is sent.
     */
    private final class RequestParams {
        HttpMethod method;
        URL url;
        Map<String, String> headers;
        byte[] body;

        RequestParams(
                HttpMethod method,
                URL url,
                Map<String, String> headers,
                byte[] body) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * AsyncTask runs doInBackground off the main thread and onPostExecute on the main thread, so
     * every callback is invoked on the main thread.
     */
    private class RequestTask extends AsyncTask<RequestParams, Void, Result<byte[]>> {

        Callback<byte[]> callback;

        RequestTask(Callback<byte[]> callback) {
            this.callback = callback;
        }

        @TargetApi(19)
        private byte[] readAll(InputStream stream) throws IOException {
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                final int buf_len = 1028;
                byte[] buffer = new byte[buf_len];
                int read;

                // Copies until read returns -1; each pass writes only the count actually read, so
                // a short final read adds no stale buffer bytes.
                while ((read = stream.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, read);
                }

                return bos.toByteArray();
            }
        }

        @TargetApi(19)
        private byte[] performRequest(RequestParams params) throws Exception {
            // The connection is wrapped by Firebase Performance Monitoring; the cast to
            // HttpURLConnection assumes an http or https URL.
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(params.url.openConnection());
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // Both limits are 30 seconds in milliseconds; hitting one raises
            // SocketTimeoutException, which doInBackground maps to an error type.
            httpConn.setReadTimeout(30000);
            httpConn.setConnectTimeout(30000);

            httpConn.setRequestMethod(params.method.toString());

            for (String key : params.headers.keySet()) {
                httpConn.setRequestProperty(key, params.headers.get(key));
            }

            httpConn.setDoInput(true);
            // Output is enabled only when there is a body, and the body is written and closed
            // after connect so it is sent before the status is read.
            httpConn.setDoOutput(params.body != null);
            httpConn.connect();

            if (params.body != null) {
                OutputStream outputStream = httpConn.getOutputStream();
                outputStream.write(params.body);
                outputStream.close();
            }

            int response = httpConn.getResponseCode();
            // Any status below 400, including 3xx, returns the whole body; 400 or above, e.g. 404,
            // disconnects and throws INVALID_STATUS_CODE carrying that status.
            if (response < 400) {
                try (InputStream is = httpConn.getInputStream()) {
                    if (is == null) return new byte[0];
                    return readAll(is);
                }
                finally {
                    httpConn.disconnect();
                }

            } else {
                httpConn.disconnect();
                throw new ServiceException(ServiceException.Type.INVALID_STATUS_CODE, response);
            }
        }

        @Override
        protected Result<byte[]> doInBackground(RequestParams... params) {
            if (isCancelled() || params.length == 0)
                return null;
            RequestParams url = params[0];

            try {
                return new Result<>(performRequest(url));

            } catch (SocketTimeoutException e) {
                // A timeout without a message maps to TIMED_OUT and one with a message to
                // SERVER_NOT_FOUND; any other exception is returned as it is.
                if (e.getMessage() == null) {
                    return new Result<>(new ServiceException(ServiceException.Type.TIMED_OUT));
                } else {
                    return new Result<>(new ServiceException(ServiceException.Type.SERVER_NOT_FOUND));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return new Result<>(e);
            }
        }

        @Override
        protected void onPostExecute(Result<byte[]> result) {
            callback.execute(result);
        }
    }

    private <T> void send(HttpMethod method, URL url, byte[] postData, Map<String, String> headers, Callback<T> callback) {
        new RequestTask(new Callback<byte[]>() {
            @Override
            public void execute(Result<byte[]> result) {
                try {
                    // Rethrowing lets the catch blocks below build the error Result: a
                    // ServiceException passes through unchanged, anything else becomes UNKNOWN.
                    if (result.getThrowable() != null) {
                        throw result.getThrowable();
                    }

                    Class classType = getResultType(callback);

                    // The callback's type argument picks the conversion: Void and byte[] get the
                    // raw bytes, JSONObject and JSONArray are parsed from the body as text, an
                    // empty body gives an empty JSONArray, and other types get
                    // INVALID_RESPONSE_DATA. A parse error, such as an empty body for JSONObject,
                    // ends in UNKNOWN.
                    if (classType.equals(Void.class)) {
                        callback.execute(new Result(result.getValue()));
                    } else if (classType.equals(result.getValue().getClass())) {
                        callback.execute(new Result(result.getValue()));
                    } else if (classType.equals(JSONObject.class)) {
                        JSONObject j = new JSONObject(new String(result.getValue()));
                        callback.execute(new Result(j));
                    } else if (classType.equals(JSONArray.class) && result.getValue().length == 0) {
                        callback.execute(new Result(new JSONArray()));
                    } else if (classType.equals(JSONArray.class)) {
                        JSONArray j = new JSONArray(new String(result.getValue()));
                        callback.execute(new Result(j));
                    } else {
                        callback.execute(new Result<>(new ServiceException(ServiceException.Type.INVALID_RESPONSE_DATA)));
                    }

                } catch (ServiceException e) {
                    e.printStackTrace();
                    callback.execute(new Result<>(e));
                } catch (Throwable t) {
                    t.printStackTrace();
                    callback.execute(new Result<>(new ServiceException(ServiceException.Type.UNKNOWN)));
                }
            }
        })
        .execute(new RequestParams(method, url, headers, postData));
    }

    /**
     * Return type of your callback
     *
     * @param callback the callback you passed to network api
     * @param <T> Generic type of the callback
     * @return Class type
     */
    <T> Class<?> getResultType(Callback<T> callback) {
        // Reads the first type argument of the first interface the callback's class implements, so
        // it needs a class directly implementing Callback with a concrete type, like new
        // Callback<JSONObject>() {...}; otherwise a cast throws and send reports UNKNOWN.
        return (Class<?>) ((ParameterizedType) (callback.getClass().getGenericInterfaces()[0])).getActualTypeArguments()[0];
    }

    public void get(URL url, Map<String, String> headers, Callback<Void> callback) {
        send(HttpMethod.GET, url, null, headers, callback);
    }

    public void getArray(URL url, Map<String, String> headers, Callback<JSONArray> callback) {
        send(HttpMethod.GET, url, null, headers, callback);
    }

    public void getObject(URL url, Map<String, String> headers, Callback<JSONObject> callback) {
        send(HttpMethod.GET, url, null, headers, callback);
    }

    public <T> void post(URL url, byte[] postData, Map<String, String> headers, Callback<T> callback) {
        send(HttpMethod.POST, url, postData, headers, callback);
    }

}
