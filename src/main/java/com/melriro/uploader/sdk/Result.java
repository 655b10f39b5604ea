/*
 * Holds either a value or a Throwable; each constructor sets only one, leaving the other null.
 */
package com.melriro.uploader.sdk;

public final class Result<T> {

    private Throwable throwable;
    private T         value;

    public Result(T value) {
        this.value = value;
    }

    public Result(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public T getValue() {
        return value;
    }
}
