package com.melriro.telematics.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norsatia.mobile.log.Log
import com.melriro.analytics.core.event.trackPage
import com.melriro.maps4.ImsMap
import com.melriro.maps4.ImsMapListener
import com.melriro.maps4.ImsMapManager
import com.melriro.telematics.R
import com.melriro.telematics.data.TripScore

/**
 * This fragment shows the trip details.
 */
class TelematicsMapFragmentTripDetails : Fragment(R.layout.fragment_map_trip_details) {
    /**
     * The map shown by this fragment.
     */
    private var map: ImsMap? = null

    /**
     * Deal with the trip display.
     */
    private var tripDisplay: TripDisplay? = null

    /**
     * Has the score been set?
     */
    private var scoreSet = false

    /**
     * The listener that deals with map events.
     */
    private val mapListener: ImsMapListener = TelematicsMapFragmentTripDetailsMapListener()

    /**
     * Disable any interaction with the map.
     */
    fun disableInteraction(): TelematicsMapFragmentTripDetails {
        // The map is null until onCreateView, so this and the other chained setters do nothing if
        // called earlier.
        map?.enableInteraction(false)
        map?.disableInteractions()
        return this
    }

    /**
     * Disable the click of a marker.
     */
    fun disableMarkerClick(): TelematicsMapFragmentTripDetails {
        map?.enableMarkerClick(false)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageId = getString(R.string.trip_details_map_page_id)
        trackPage(pageId, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(LOG_TAG, "onCreateView")
        val view = inflater.inflate(R.layout.fragment_map_trip_details, container, false)

        // Create the map.
        if (null == map) {
            // The map is created only once per fragment instance. A recreated view reuses the same
            // map.
            map = ImsMapManager.getInstance().createMap(ImsMapManager.MapSubType.SUB_TYPE_MAPBOX_LIGHT)
        }

        val mapView = view.findViewById<ViewGroup>(R.id.mapView)
        // A new TripDisplay is built for every view, but scoreSet is never reset. A score is
        // therefore not applied again to a recreated view.
        tripDisplay = TripDisplay(map, context)
        // The map is attached only while userVisibleHint is true. Otherwise it exists but is not
        // attached to mapView here.
        if (null != map && userVisibleHint) { // See if we should attach the map
            map?.attachWithPaddingInDp(this, mapView, 230, 0f, savedInstanceState, mapListener)
        }
        return view
    }

    override fun onDestroy() {
        if (null != map) {
            // The map is destroyed with the fragment, not with its view.
            map?.onDestroy()
        }
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (null != map) {
            map?.onLowMemory()
        }
    }

    override fun onPause() {
        if (null != map) {
            // The map is paused before super.onPause and resumed after super.onResume, so it stays
            // inside the fragment's resumed window.
            map?.onPause(context)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (null != map) {
            map?.onResume(context)
        }
    }

    /**
     * Move the branding to the bottom left side of the view.
     */
    fun positionBrandingBottomLeft(): TelematicsMapFragmentTripDetails {
        map?.positionBrandingBottomLeft(16, 290)
        return this
    }

    /**
     * This visualizes the scoring data coming along with the trip.
     */
    fun setScore(score: TripScore): TelematicsMapFragmentTripDetails {
        // Only the first score drawn is kept, and later calls return this unchanged. Before the
        // view exists there is no trip display: nothing is drawn and the next call draws.
        if (!scoreSet) {
            scoreSet = tripDisplay != null
            tripDisplay?.setTripData(context, score)
        }
        return this
    }

    /**
     * Updates the map.
     */
    fun update() {
        map?.update()
    }

    companion object {
        /**
         * The tag which is used for logging.
         */
        const val LOG_TAG = "TelematicsMapFragmentTripDetails"
    }
}
