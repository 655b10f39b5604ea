// Stand-in for Adobe mobile core's AdobeCallback (library not served here).
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
