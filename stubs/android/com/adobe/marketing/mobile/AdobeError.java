// Stand-in for Adobe mobile core's AdobeError (library not served here): why a call failed. The
// stand-in's calls do not fail, so none is made.
package com.adobe.marketing.mobile;

public final class AdobeError {
    private AdobeError() {
    }
}
