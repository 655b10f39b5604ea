/*
 * Supplies two description texts, each fetched from the injected provider by its own fixed string
 * resource id.
 */
package com.melriro.telematics.dashboard.fnol.data

import com.melriro.telematics.R
import com.melriro.telematics.preferences.FireStoreProvider

class AFNOLSetUpRepository(val fireStore: FireStoreProvider) : IAFNOLSetUpRepository {
    override fun getAddContactDescriptionText(): String = fireStore.getString(R.string.add_contact_description)

    override fun getDescriptionText(): String = fireStore.getString(R.string.afnol_description)
}
