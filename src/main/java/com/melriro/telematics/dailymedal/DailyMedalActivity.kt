/*
 * Opens a screen with one day's medal details for a vehicle. startActivity launches only when both
 * the timestamp and the vehicle ID are non-null, and passes them as intent extras. onCreate reads
 * them back and adds the user ID from Session. It shows the date in the action bar and passes all
 * three to DailyMedalFragment through its arguments bundle. The fragment is added only on first
 * creation, and the home button acts as back.
 */
package com.melriro.telematics.dailymedal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.norsatia.mobile.log.Log
import com.melriro.telematics.ImsFragmentActivity
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import java.text.DateFormat

class DailyMedalActivity : ImsFragmentActivity() {
    companion object {
        fun startActivity(context: Context, timestamp: Long?, vehicleID: String?) {
            // If either value is null, nothing is launched and only an error is logged, so the
            // caller gets no other signal.
            if (timestamp != null && vehicleID != null) {
                val intent = Intent(context, DailyMedalActivity::class.java)
                intent.putExtra("ARG_TIMESTAMP", timestamp)
                intent.putExtra("ARG_VEHICLE_ID", vehicleID)
                context.startActivity(intent)
            } else {
                Log.e(
                    "DailyMedalActivity",
                    "Unable to start activity, empty arguments"
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_daily_medal)
        super.onCreate(savedInstanceState)

        intent?.let { intent ->
            val vehicleID = intent.getStringExtra("ARG_VEHICLE_ID")
            val userID = Session.getUserId(this)
            // Falls back to 0L when the extra is absent, which only happens if the activity is
            // started without going through startActivity.
            val timestamp = intent.getLongExtra("ARG_TIMESTAMP", 0L)

            // java.text.DateFormat.format treats a Long as epoch milliseconds, so the FULL style
            // gives a long date in the default locale.
            val formattedDate = DateFormat.getDateInstance(DateFormat.FULL).format(timestamp)

            setActionBarTitle(formattedDate, true)

            val fragment = DailyMedalFragment().apply {
                arguments = Bundle().apply {
                    putLong("ARG_DAY_DATE", timestamp)
                    putString("ARG_VEHICLE_ID", vehicleID)
                    putString("ARG_USER_ID", userID)
                }
            }

            // After recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a duplicate.
            if (savedInstanceState == null) {
                commit(
                    supportFragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, fragment, "DailyMedalFragment")
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the home press as handled, so super never sees it.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
