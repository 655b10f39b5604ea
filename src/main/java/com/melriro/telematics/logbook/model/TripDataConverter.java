/*
 * Converts logbook items into a list of trip identifiers and finds where a given item lands in
 * that list. Only trip items with a score are kept, in list order.
 */
package com.melriro.telematics.logbook.model;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.melriro.telematics.data.TripDetails;

import java.util.ArrayList;
import java.util.List;

public class TripDataConverter {
    @NonNull
    public static Pair<ArrayList<TripDetails>, Integer> convertToPair(TripLogbookDataItem item, List<BaseLogbookDataItem> data) {
        ArrayList<TripDetails> trips = new ArrayList<>();
        int tripPosition = 0;
        for (BaseLogbookDataItem dataItem : data) {
            if (dataItem instanceof TripLogbookDataItem &&
                    ((TripLogbookDataItem) dataItem).getTripScore() != null) {
                trips.add(new TripDetails(((TripLogbookDataItem) dataItem).getTripScore().getUserId(), ((TripLogbookDataItem) dataItem).getTripScore().getVehicleId(), ((TripLogbookDataItem) dataItem).getTripScore().getTripId()));
                if (dataItem == item) {
                    // For data [trip A, non-trip, trip B with a null score, trip C] and item C,
                    // the trips are A and C, so the position is 1. If the item is not a scored
                    // trip, the position stays 0.
                    tripPosition = trips.size() - 1;
                }
            }

        }
        return new Pair<>(trips, tripPosition);
    }
}
