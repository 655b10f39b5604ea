/*
 * Supplies the raw string behind each about entry from Build constants, package info, the device
 * manager, the Automobiles singleton and the session. Nothing is cached, so each property read
 * reflects current state, and the properties can be read in any order.
 */
package com.melriro.telematics.about.domain

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.users.Session
import com.melriro.utility.ImsText
import com.melriro.utility.android.ImsAppUtils
import java.util.Locale

/**
 * To supply data from the device to the use-case.
 * @property context to reach managers and API appropriate for the given situation.
 */
class GeneralInfoRepository(private val context: Context) {

    val androidVersion get() = Build.VERSION.RELEASE

    val appVersion: String
        get() {
        val appVersionBuilder = StringBuilder()
         // Whitespace is removed from the localised app name, so "My App" becomes "MyApp-".
         appVersionBuilder.append("""\s+""".toRegex().replace(context.getString(R.string.share_appName), ""))
                .append("-")
            val packageInfo: PackageInfo? = ImsAppUtils.getPackageInfo(context)
            if (packageInfo != null) {
                appVersionBuilder
                        .append(packageInfo.versionName)
                        .append(".")
                        .append(packageInfo.versionCode)
            }
            return  appVersionBuilder.toString()
        }

    val deviceId: String get() = ImsSmartphoneManager.getDeviceId(context)

    val deviceModel: String get() {
        var model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // The case-insensitive prefix check avoids doubling the maker: MODEL "X1" with
        // MANUFACTURER "acme" gives "acme X1", while "ACME X1" is kept.
        if (!model.startsWith(manufacturer, true)) {
            model = "$manufacturer $model"
        }
        // Only the first character is upper-cased, with the root locale so the result does not
        // depend on device language.
        return model.capitalize(Locale.ROOT)
    }

    val TMX_ID: String
            get() {
        val ids = StringBuilder()
        // A null vehicle array counts as empty and yields an empty string.
        for (vehicle in Automobiles.getInstance().vehicles
                ?: emptyArray<Automobiles.Vehicle>()) {
            val acc = vehicle.externalAccountId
            if (!ImsText.isNullOrEmpty(acc)) {
                // The separator goes only between ids, so "a" and "b" give "a, b"; null or empty
                // ids are skipped.
                if (ids.isNotEmpty()) {
                    ids.append(", ")
                }
                ids.append(acc)
            }
        }
        return ids.toString()
    }

    val userId
            get() = Session.getUserId(context)
}
