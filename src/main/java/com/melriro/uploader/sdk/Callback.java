/*
 * Receives the Result of an asynchronous call, value or error.
 */
package com.melriro.uploader.sdk;

public interface Callback<T> {
    void execute(Result<T> result);
}
