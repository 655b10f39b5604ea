/*
 * Exposes one shared, reassignable RequestManager, by default an HttpRequestManager.
 */
package com.melriro.uploader.sdk;

public class RequestManagerFactory {

    public static RequestManager defaultRequestManager = new HttpRequestManager();

}
