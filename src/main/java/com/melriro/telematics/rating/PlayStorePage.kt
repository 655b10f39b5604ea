package com.melriro.telematics.rating

import android.app.Activity
import com.melriro.telematics.apis.ExternalApp

/** Opens this app's page in the store app; does nothing when no store app is installed. */
fun Activity.openAppPlayStorePage() {
    ExternalApp.openPlayStore(this, packageName)
}
