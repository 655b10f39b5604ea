package com.melriro.telematics.authentication;

/**
 * Receives ChangePasswordTask events. responseCode holds an AuthenticationConfig code.
 */
public interface ChangePasswordCallback {
    void onPreExecute();
    void onPostExecute(int responseCode);
    void onProgressUpdate(int pregress);
    void onCancelled(int responseCode);
}
