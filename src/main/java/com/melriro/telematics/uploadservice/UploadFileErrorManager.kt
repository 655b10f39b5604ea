/*
 * Decides whether an upload result deserves a user notification. If it does, it posts one through
 * NotificationHelper with an intent for TelematicsActivity, a fixed notification ID and the
 * upload-later title and body strings.
 */
package com.melriro.telematics.uploadservice

import android.content.Context
import android.content.Intent
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.utils.NotificationHelper
import com.melriro.uploader.UploadResult

class UploadFileErrorManager(private val context: Context) {

    /**
     * The deactivated-account error code is checked first and suppresses the notification, as does
     * status 0 or 1; every other result shows it.
     */
    private fun shouldShowErrorNotification(result: UploadResult) = when {
        result.errorStatus == DEACTIVATED_ACCOUNT_ERROR_CODE -> false
        (result.status == 0) || (result.status == 1) -> false
        else -> true
    }

    fun handleUploadErrorNotification(result: UploadResult) {
        val intent = Intent(context, TelematicsActivity::class.java)
        if (shouldShowErrorNotification(result)) {
            NotificationHelper.createNotification(
                context,
                intent,
                context.getString(R.string.file_upload_later_title),
                context.getString(R.string.file_upload_later_body),
                UPLOAD_ERR0R_NOTIFICATION_ID,
                "c.i.t.channelID"
            )
        }
    }

    companion object {
        const val UPLOAD_ERR0R_NOTIFICATION_ID = 2999765
        const val DEACTIVATED_ACCOUNT_ERROR_CODE = 410
    }
}
