// Stand-in for Adobe mobile core's AdobeCallbackWithError (library not served here).
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
