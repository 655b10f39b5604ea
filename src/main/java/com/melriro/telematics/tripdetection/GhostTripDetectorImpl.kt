/*
 * Classifies a Trip as a ghost trip in two stages. Any trip with distance below 150 counts as
 * ghost right away. Otherwise the trip's TripPointRecords are sorted by time, and each point's
 * distance from the first point is measured. Two statistics come out of that: the mean of those
 * distances, and the standard deviation of a series formed by differentiating the distances twice
 * over time. The trip is ghost only when the spread is above 8 and the mean is below 150.
 */
package com.melriro.telematics.tripdetection

import android.location.Location

import com.norsatia.mobile.log.Log
import com.melriro.globaltrackingalgorithm.datarecord.TripPointRecord
import com.melriro.globaltrackingalgorithm.persistance.Trip

import kotlin.math.pow
import kotlin.math.sqrt

class GhostTripDetectorImpl : GhostTripDetector {

    override fun isGhostTrip(trip: Trip): Boolean {
        if (trip.distance < 150) {
            Log.e(TAG, "Trip distance ${trip.distance} less then 150, ignore ghost trip")
            return true
        }
        // Any exception thrown during the analysis is caught below and yields false, so the trip
        // is then treated as not ghost.
        try {

            val start = System.currentTimeMillis()

            // Sorting by timestamp matters, because the derivative steps assume that consecutive
            // points are in time order.
            val (averageDistance, standardDeviation) = trip.records
                .asSequence()
                .filterIsInstance<TripPointRecord>()
                .sortedBy { it.timestamp }
                .map { LocationData(it.timestamp, it.location) }
                .toList()
                .let { computeDistanceStats(it) }

            // For example, a mean of 120 with a deviation of 9 gives true, while a mean of 200
            // gives false whatever the deviation is.
            val isGhostTrip = (standardDeviation > 8.0 && averageDistance < 150.0)

            Log.d(
                TAG,
                "isGhostTrip:$isGhostTrip averageDistance: $averageDistance standardDeviation: $standardDeviation calculated in ${(System.currentTimeMillis() - start)} ms"
            )
            return isGhostTrip
        } catch (e: Exception) {
            Log.e(TAG, "Unable to analyse trip ${e}")
            return false
        }
    }

    private fun distanceBetween(point1: Location, point2: Location): Double {
        return point1.distanceTo(point2).toDouble()
    }

    /**
     * Distances are measured from the first point, not summed along the path, so a trip that loops
     * back to its start shows values near zero at the end.
     */
    private fun distancesFromFirst(data: List<LocationData>): List<Double> {
        if (data.isEmpty()) return emptyList()
        val firstLocation = data.first().location
        return data.map { distanceBetween(firstLocation, it.location) }
    }

    /**
     * zip stops at the shorter list. A repeated timestamp gives a zero divisor, which in Double
     * arithmetic produces Infinity or NaN rather than an exception.
     */
    private fun ratioOfDifferences(list: List<Double>, timeStamps: List<Long>): List<Double> {
        fun differences(input: List<Double>): List<Double> {
            return input.zipWithNext { a, b -> b - a }
        }

        fun timestampDifferencesInSeconds(input: List<Long>): List<Double> {
            return input.zipWithNext { a, b -> (b - a) / 1000.0 }
        }

        val a = differences(list)
        val b = timestampDifferencesInSeconds(timeStamps)

        return a.zip(b) { x, y -> x / y }
    }

    /**
     * ratioOfDifferences is applied twice, so n points yield n-2 values. Example: times 0, 1000
     * and 2000 ms with distances 0, 10 and 30 give first ratios [10, 20], then (20-10)/1.0 = [10].
     */
    private fun speedSeries(distances: List<Double>, timeStamps: List<Long>): List<Double> {
        return ratioOfDifferences(ratioOfDifferences(distances, timeStamps), timeStamps.drop(1))
    }

    /**
     * This is the population standard deviation, dividing by size rather than size-1.
     */
    private fun standardDeviation(data: List<Double>): Double {
        val mean = data.average()
        val variance = data.sumOf { (it - mean).pow(2) } / data.size
        return sqrt(variance)
    }

    private fun computeDistanceStats(filteredData: List<LocationData>): Pair<Double, Double> {
        // With fewer than 3 points there is nothing to differentiate twice. The result (0, 0)
        // fails the deviation test, so such a trip is never ghost.
        if (filteredData.size < 3) return Pair(0.0, 0.0)
        val distances = distancesFromFirst(filteredData)
        val timestamps = filteredData.map { it.timestamp }
        val speedSeries = speedSeries(distances, timestamps)
        return Pair(distances.average(), standardDeviation(speedSeries))
    }

    data class LocationData(
        val timestamp: Long,
        val location: Location
    )

    companion object {
        private const val TAG = "GhostTripDetector"
    }
}
