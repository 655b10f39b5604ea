/*
 * Shows the details of one trip by hosting a TripDetailsFragment. It is started either through the
 * newInstance builders, which put a serialized trip list and an index in the intent, or by an
 * intent carrying only a trip id under the push key. onCreate needs a session user id, works out
 * demo mode from the intent and from per-user preference flags, records that the user opened a
 * trip, then picks one trip. The fragment is added only on first creation; after recreation the
 * fragment manager restores the one already there.
 */
package com.melriro.telematics.trips.details.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import com.melriro.telematics.ImsFragmentActivity
import com.melriro.telematics.R
import com.melriro.telematics.data.TripDetails
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.preferences.LocalPreferencesRepository
import com.melriro.utility.log.Log
import org.koin.android.ext.android.inject

/** Activity used to show the detailed trip data. */
class TripDetailsActivity : ImsFragmentActivity() {

    private val preferencesRepository: LocalPreferencesRepository by inject()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves exactly like back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only the extra key names are logged, not their values.
        val logTag = "onCreate ${intent.extras?.keySet()?.map { it.toString() }}"
        Log.d("TripDetailsActivity", logTag)

        setContentView(R.layout.activity_trip_details)

        super.onCreate(savedInstanceState)

        val userId = Session.getUserId(applicationContext)
        if (userId == null) {
            Log.e("TripDetailsActivity", "No userId, unable to show trip details, finishing..")
            finish()
            return
        }

        // This must run before the flag is written below; otherwise IS_TRIP_OPENED would already
        // be true and tracking would always count as allowed.
        val isTripTrackingAllowed = isTripTrackingAllowed(userId)

        preferencesRepository.putBoolean(
            LocalPreferencesRepository.Keys.IS_TRIP_OPENED,
            LocalPreferencesRepository.RecordType.USER(userId),
            true
        )

        // A full list takes precedence over a lone trip id when both extras are present.
        val tripsList: ArrayList<TripDetails>? = if (intent.hasExtra(TRIP_DETAILS_LIST_ID)) {
            @Suppress("UNCHECKED_CAST")
            intent.getSerializableExtra(TRIP_DETAILS_LIST_ID) as ArrayList<TripDetails>
        } else if (intent.hasExtra(PUSH_NOTIFICATION_TRIP_ID)) {
            // The push case knows only the trip id, so user and vehicle are null.
            arrayListOf(TripDetails(null, null, intent.getStringExtra(PUSH_NOTIFICATION_TRIP_ID)))
        } else {
            Log.e("TripDetailsActivity", "Must provide trip details list or trip ID")

            val message = R.string.unable_start_with_no_connection
            Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
            // With neither extra, the toast is shown and the null list makes the activity finish
            // below.
            null
        }

        // Demo mode applies when the intent asks for it or when tracking is not yet allowed for
        // this user.
        val isDemoMode = intent.getBooleanExtra(TRIP_DETAILS_DEMO, false) || !isTripTrackingAllowed
        val index = intent.getIntExtra(TRIP_DETAILS_LIST_INDEX_ID, 0)
        if (tripsList == null) {
            Log.e("TripDetailsActivity", "Empty trips list, finish")
            finish()
            return
        }

        // An index past the end falls back to the first trip; e.g. size 3 with index 5 shows trip
        // 0.
        val safeIndex = if (index >= tripsList.size) 0 else index

        // Skipped on recreation so a second fragment is not stacked on the restored one.
        if (savedInstanceState == null) {
            val tripDetails = tripsList[safeIndex]
            val fragment = TripDetailsFragment.createTripDetailsFragment(
                tripDetails.tripId, tripDetails.userId, tripDetails.vehicleId,
                0,
                isDemoMode
            )
            // commitNow runs the transaction before onCreate returns.
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        }
    }

    /**
     * True if the user opened a trip before, or if a trip was recorded and the account is not
     * flagged as after activation; e.g. not opened, not after activation and recorded gives true.
     */
    private fun isTripTrackingAllowed(userId: String): Boolean {
        val recordType = LocalPreferencesRepository.RecordType.USER(userId)
        return preferencesRepository.getBoolean(LocalPreferencesRepository.Keys.IS_TRIP_OPENED, recordType) ||
                (!preferencesRepository.getBoolean(LocalPreferencesRepository.Keys.ACCOUNT_WAS_AFTER_ACTIVATION, recordType) &&
                        preferencesRepository.getBoolean(LocalPreferencesRepository.Keys.IS_TRIP_RECORDED, recordType))
    }

    companion object {
        const val EXTRA_TRIP_HIDE_ID = "c.i.t.trip_hide_id"
        const val EXTRA_TRIP_EDITED_ID = "c.i.t.trip_edited_id"
        const val TRIP_DETAILS_LIST_ID = "c.i.t.trip_details_list"
        const val TRIP_DETAILS_LIST_INDEX_ID = "c.i.t.trip_details_list_index"
        const val TRIP_DETAILS_BACK_BUTTON = "showBackButton"
        const val TRIP_DETAILS_DEMO = "isDemoMode"
        /**
         * This key is a plain name, unlike the prefixed list keys.
         */
        const val PUSH_NOTIFICATION_TRIP_ID = "tripId"

        @JvmStatic
        fun newInstance(context: Context, userId: String?, vehicleId: String?, tripId: String?): Intent {
            // Wraps the three ids into one TripDetails and goes through the single-trip builder.
            return newInstance(context, TripDetails(userId, vehicleId, tripId))
        }

        fun newInstance(context: Context, tripDetails: TripDetails): Intent {
            // One-item list at index 0, with the back button on and demo mode off.
            return newInstance(context, arrayListOf(tripDetails), 0, true, false)
        }

        @JvmStatic
        @Suppress("LongParameterList")
        fun newInstance(
            context: Context,
            tripDetailsList: ArrayList<TripDetails>,
            index: Int,
            showBackButton: Boolean,
            isDemoMode: Boolean,
        ): Intent {
            val intent = Intent(context, TripDetailsActivity::class.java)
            // An existing instance in the task and the activities above it are cleared and the
            // activity is created again with this trip, instead of stacking another copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The list goes in as a Serializable extra, and onCreate casts it back to
            // ArrayList<TripDetails>.
            intent.putExtra(TRIP_DETAILS_LIST_ID, tripDetailsList)
            intent.putExtra(TRIP_DETAILS_LIST_INDEX_ID, index)
            intent.putExtra(TRIP_DETAILS_BACK_BUTTON, showBackButton)
            intent.putExtra(TRIP_DETAILS_DEMO, isDemoMode)
            return intent
        }
    }
}
