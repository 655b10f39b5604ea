package com.melriro.telematics.trips.details.ui

import android.os.Bundle
import com.melriro.telematics.ImsFragmentActivity
import com.melriro.telematics.R
import com.melriro.telematics.data.TripScore
import com.melriro.telematics.databinding.ActivityTripDetailsExpandedBinding
import com.melriro.telematics.map.TelematicsMapFragmentTripDetails
import com.melriro.telematics.network.api.tripdetails.TripDetailsRepository
import com.melriro.utility.log.Log
import org.koin.android.ext.android.inject
import unnamed.gone

/**
 * Full-screen map of one trip, opened from the trip details screen. The trip is the one the details
 * screen loaded and stored under its id (extra TripDetailsFragment.TRIP_ID_DETAILS_SCREEN).
 */
class TripDetailsExpandedActivity : ImsFragmentActivity() {

    private val tripDetailsRepository: TripDetailsRepository by inject()

    private var tripScore: TripScore? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val binding = ActivityTripDetailsExpandedBinding.inflate(layoutInflater)
        // Set before super.onCreate so the toolbar is found when the action bar is configured.
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        val tripId = intent.getStringExtra(TripDetailsFragment.TRIP_ID_DETAILS_SCREEN)
        tripScore = tripId?.let { tripDetailsRepository.getTripDetails(it) } as? TripScore
        if (tripScore == null) {
            Log.e(TAG, "No loaded trip for $tripId, finishing")
            finish()
            return
        }
        binding.progressContainer.gone()
        binding.progressBar.gone()

        if (supportFragmentManager.findFragmentByTag(MAP) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.trip_details_expanded_frame_map, TelematicsMapFragmentTripDetails(), MAP)
                .commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        // The map fragment draws a score only once its view (and its trip display) exists.
        val score = tripScore ?: return
        (supportFragmentManager.findFragmentByTag(MAP) as? TelematicsMapFragmentTripDetails)
            ?.setScore(score)
            ?.update()
    }

    companion object {
        private const val TAG = "TripDetailsExpandedActivity"
        private const val MAP = "expanded_map"
    }
}
