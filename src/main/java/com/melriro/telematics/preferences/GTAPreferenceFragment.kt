/*
 * Inflates a layout with a RecyclerView and fills it, through a DataAdapter, with the sorted
 * feature list of the trip detection manager. If the inflater, container, activity or application
 * is missing, it returns the base PreferenceFragment view instead.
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
import com.melriro.telematics.tripdetection.TripDetectionManager
import com.melriro.telematics.tripdetection.TripManager

@Deprecated("Not used")
class GTAPreferenceFragment : PreferenceFragment() {

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		if (inflater != null && container != null) {
			// The layout is inflated with a null parent, so the container is used only for the
			// layout manager's context.
			val result = inflater.inflate(R.layout.fragment_gta_preferences, null)

			val recyclerView =
					(result.findViewById<View>(R.id.gta_preferences_recycler_view) as RecyclerView).apply {
						this.setHasFixedSize(true)
						val context = container.context
						this.layoutManager = LinearLayoutManager(context)
					}

			activity?.let { activityLocal ->
				if (activityLocal.application != null) {
					// Both `!!` calls throw NullPointerException if the manager or its feature
					// list is null.
					val tripDetectionManager: TripDetectionManager =
							TripManager.getInstance(activityLocal).getTripDetectionManager()!!
					val dataAdapter = DataAdapter(tripDetectionManager)
					val features = tripDetectionManager.getFeatures()!!
					// Sorts the list in place before the adapter receives it.
					features.sort()
					dataAdapter.dataSet = features

					recyclerView.adapter = dataAdapter

					return result
				}
			}
		}

		return super.onCreateView(inflater, container, savedInstanceState)
	}
}
