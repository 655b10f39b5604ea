/*
 * A checked exception that only wraps another throwable as its cause.
 */
package com.melriro.telematics.network;

public class SSLInitializationException extends Exception {

    public SSLInitializationException(Throwable throwable) {
        super(throwable);
    }

}
