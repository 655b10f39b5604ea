/*
 * Builds a screen with a two-row list whose rows open the trip notification screen for a recording
 * that has started or one that has completed. It inflates its own layout and fills a
 * TestScreensDataAdapter with the two entries. It falls back to the base preference view when the
 * inflater, container, activity or application is missing.
 */
package com.melriro.telematics.preferences

import android.os.Bundle
import android.preference.PreferenceFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.tripdetection.TripNotificationManager
import com.melriro.telematics.utils.TripNotification

@Deprecated("Not used")
class TestScreensFragment : PreferenceFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // A null container sends control to the base view below, so the list is only built when
        // the fragment has a parent.
        if (inflater != null && container != null) {
            //Create view
            val view = inflater.inflate(R.layout.fragment_test_screens, null)

            //Obtain recycler view
            val list = view.findViewById<RecyclerView>(R.id.preferences_test_screens_list)
            // The list is declared fixed-size because its two entries never change.
            list.setHasFixedSize(true)
            list.layoutManager = LinearLayoutManager(container.context)
            // The click handlers capture activity, so the list is only wired up when an activity
            // and its application exist.
            if (activity != null && activity.application != null) {
                val adapter = TestScreensDataAdapter()
                adapter.dataSet = listOf(
                        TestScreensElement("Trip In Progress", View.OnClickListener { TripNotificationManager.startActivity(activity, TripNotification.NotificationType.RECORDING_STARTED) }),
                        TestScreensElement("Trip Finished", View.OnClickListener { TripNotificationManager.startActivity(activity, TripNotification.NotificationType.RECORDING_COMPLETED) })
                )
                list.adapter = adapter
                return view
            }
        }
        // Reached when any check above fails. The base PreferenceFragment then builds its own
        // view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
