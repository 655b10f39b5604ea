/*
 * Turns pages of logbook trip data into the flat list of rows a logbook view shows, and adds a
 * date header whenever a trip falls on a different day from the row before it. Each page goes
 * through addItemsToDataList, which updates the paging counters, may add one limitation-info
 * header and may merge in pending trips from LogbookRepository before passing items to
 * appendDataItems. listItems and pendingTrips persist across calls, so header placement and
 * duplicate checks depend on what earlier pages added. The list getter exposes the result.
 */
package com.melriro.telematics.logbook.view.adapter

import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.logbook.model.BaseLogbookDataItem
import com.melriro.telematics.logbook.model.LogbookData
import com.melriro.telematics.logbook.model.PendingTripLogbookDataItem
import com.melriro.telematics.logbook.model.TripLogbookDataItem
import com.melriro.telematics.logbook.model.toPendingTripScore
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.DateManager
import java.util.Date
import java.util.LinkedList
import java.util.TimeZone

class LogbookDataStore(
    private val logbookRepository: LogbookRepository
) {
    /**
     * Rows in display order; appendDataItems compares against the last element here, so pages must
     * arrive newest-first for each day to get a single header.
     */
    private val listItems = LinkedList<LogbookListItem>()
    /**
     * Holds at most one header, because addItemsToDataList adds only while it is empty; clear
     * leaves it untouched, so it reappears after a reset without being fetched again.
     */
    private val limitInfoHeaders = mutableListOf<LogbookListItem.LimitInfoHeader>()
    /**
     * Taken from the most recent page's total; currentPagingItemsCount sums page sizes since the
     * last clear, and lastPageItemsCount is the latest page's size.
     */
    var totalPagingItemsCount = 0
        private set
    var currentPagingItemsCount = 0
        private set
    var lastPageItemsCount = 0
        private set

    /**
     * Pending items appended so far, kept so their rows can be removed from listItems later;
     * neither clear nor the removal branches empty it.
     */
    private var pendingTrips = mutableListOf<PendingTripLogbookDataItem>()

    private fun appendDataItems(dataList: List<BaseLogbookDataItem>) {
        // Date(0) with no zone is the starting point when the list is empty or ends in a header,
        // so the first trip always gets a header.
        var lastItemTimeStamp = Date(0)
        var lastItemTimeZone: TimeZone? = null

        if (listItems.size > 0) {
            val lastItem = listItems.last
            if (lastItem is LogbookListItem.Trip) {
                lastItemTimeStamp = lastItem.tripScore.tripStart
                lastItemTimeZone = lastItem.tripScore.timeZone
            }
            // A page ending in a pending row continues that row's day, just as a trip row would.
            if (lastItem is LogbookListItem.PendingTrip){
                lastItemTimeStamp = lastItem.tripScore.tripStart
                lastItemTimeZone = lastItem.tripScore.timeZone
            }
        }

        // Example: trips at 18:00 and 09:00 on one day, then one the day before, yield header,
        // trip, trip, header, trip. Items of other types add nothing.
        dataList.forEach { item ->
            if (item is TripLogbookDataItem) {
                if (!DateManager.isSameDay(
                        item.tripScore.tripStart, lastItemTimeStamp, item.tripScore.timeZone, lastItemTimeZone
                    )
                ) {
                    listItems.add(
                        LogbookListItem.DateHeader(
                            item.tripScore.tripStart,
                            item.tripScore.timeZone
                        )
                    )
                    // Moved only when a header is written; same-day trips keep the earlier
                    // reference point.
                    lastItemTimeStamp = item.tripScore.tripStart
                    lastItemTimeZone = item.tripScore.timeZone
                }
                listItems.add(LogbookListItem.Trip(item.tripScore))
            }
            if (item is PendingTripLogbookDataItem) {
                if (!DateManager.isSameDay(
                        item.tripItem.tripScore.tripStart, lastItemTimeStamp, item.tripItem.tripScore.timeZone, lastItemTimeZone
                    )
                ) {
                    listItems.add(
                        LogbookListItem.DateHeader(
                            item.tripItem.tripScore.tripStart,
                            item.tripItem.tripScore.timeZone
                        )
                    )
                    lastItemTimeStamp = item.tripItem.tripScore.tripStart
                    lastItemTimeZone = item.tripItem.tripScore.timeZone
                }
                listItems.add(LogbookListItem.PendingTrip(item.tripItem.tripScore))
            }
        }
    }

    /**
     * A null dataList leaves counters and rows unchanged. When generateHeaders is false, only trip
     * items are appended as plain Trip rows, without date headers or pending trips.
     */
    suspend fun addItemsToDataList(
        logbookData: LogbookData,
        generateHeaders: Boolean,
        addLimitationInfo: Boolean,
        addPendingTrips: Boolean,
        fireStoreProvider: FireStoreProvider
    ) {
        logbookData.dataList?.let { list ->
            totalPagingItemsCount = logbookData.total
            currentPagingItemsCount += list.size
            lastPageItemsCount = list.size

            if (generateHeaders) {
                if (addLimitationInfo && limitInfoHeaders.isEmpty()) {
                    val header = fireStoreProvider.getString(R.string.limitations_info_header)
                    val body = fireStoreProvider.getString(R.string.limitations_info_body)
                    limitInfoHeaders.add(LogbookListItem.LimitInfoHeader(header, body))
                }

                //append data to list
                if (addPendingTrips) {
                    val pendingTrips =
                        logbookRepository.getPendingTrips().map {
                            PendingTripLogbookDataItem(
                                LogbookListItem.PendingTrip(
                                    it.trip.toPendingTripScore()
                                )
                            )
                        }
                    // A pending trip counts as new only if no existing row shares its comparable
                    // id; the id list is rebuilt for each candidate.
                    val newPendingTrips = pendingTrips.filter { !listItems.map { i -> i.getComparableId() }.contains(it.tripItem.getComparableId()) }
                    Log.d("LogbookDataStore", "newPendingTrips: $newPendingTrips")
                    if (newPendingTrips.isNotEmpty()) {
                        val userId = Session.getUserId()

                        // newPendingTrips is non-empty here, so maxBy always has an element.
                        val newestPendingTrip = newPendingTrips.maxBy { it.tripStartTime }
                        val newestPendingTripScore = newestPendingTrip.tripItem.tripScore

                        // do we have some trips later than our pending one? that means that pending one was not deleted, but is not active anymore
                        val tripsLaterThanPending = list.filterIsInstance<TripLogbookDataItem>().filter {
                            // The comparison is >=, so a page trip starting at the same moment as
                            // the newest pending trip also marks the pending trips as stale.
                            it.tripScore.userId == userId && it.tripScore.vehicleId == newestPendingTripScore.vehicleId && it.tripScore.tripStart >= newestPendingTripScore.tripStart
                        }

                        if (tripsLaterThanPending.isEmpty()) {
                            this.pendingTrips.addAll(newPendingTrips)

                            // Merging before sorting places pending trips among the page's trips
                            // by start time, keeping date headers in order.
                            appendDataItems((list + newPendingTrips).sortedByDescending { it.tripStartTime })
                        } else {
                            Log.d("LogbookDataStore", "Found stuck pending trips, removing")
                            logbookRepository.deletePendingTripsAsync()
                            // Relies on the stored tripItem rows being equal to the rows in
                            // listItems; the page below is appended in the order it arrived.
                            listItems.removeAll(this.pendingTrips.map { it.tripItem }.toSet())

                            appendDataItems(list)
                        }
                    } else {
                        appendDataItems(list.sortedByDescending { it.tripStartTime })
                    }
                } else {
                    // With pending trips not requested, rows of any pending trips added earlier
                    // are dropped before the page is appended.
                    listItems.removeAll(pendingTrips.map { it.tripItem }.toSet())
                    appendDataItems(list)
                }
            } else {
                listItems.addAll(list.filterIsInstance<TripLogbookDataItem>().map { LogbookListItem.Trip(it.tripScore) })
            }
        }
    }

    /**
     * Uses the same fetch and duplicate filter as addItemsToDataList, but has no stale-trip check
     * and leaves the paging counters unchanged. New rows go after the existing ones, and each gets
     * a header unless it shares the last row's day.
     */
    suspend fun addPendingTripsOnly() {
        val pendingTrips =
            logbookRepository.getPendingTrips().map {
                PendingTripLogbookDataItem(
                    LogbookListItem.PendingTrip(
                        it.trip.toPendingTripScore()
                    )
                )
            }
        val newPendingTrips = pendingTrips.filter { !listItems.map { i -> i.getComparableId() }.contains(it.tripItem.getComparableId()) }
        Log.d("LogbookDataStore", "addPendingTripsOnly: $newPendingTrips")
        if (newPendingTrips.isNotEmpty()) {
            this.pendingTrips.addAll(newPendingTrips)

            appendDataItems(newPendingTrips.sortedByDescending { it.tripStartTime })
        }
    }

    /**
     * limitInfoHeaders and pendingTrips survive a clear.
     */
    fun clear() {
        Log.d("LogbookDataStore", "clear")
        totalPagingItemsCount = 0
        currentPagingItemsCount = 0
        lastPageItemsCount = 0
        listItems.clear()
    }

    val list: List<LogbookListItem>
        get() {
            // When rows exist this builds a new combined list; an empty logbook returns the
            // backing list itself and shows no limitation header.
            return if (listItems.isNotEmpty()) {
                limitInfoHeaders + listItems
            } else listItems
        }

    companion object
}
