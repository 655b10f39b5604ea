/*
 * Contract for reading a URL's raw text; reading failures surface as IOException.
 */
package com.melriro.telematics.dashboard.fnol.data

import java.io.IOException

interface ITermsAndConditionsRepository {
    @Throws(IOException::class)
    fun getTCRawContent(eulaUrl: String) : String
}
