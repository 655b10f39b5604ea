/*
 * Reduces a set of trip events to the single event whose time lies nearest the midpoint between
 * the earliest and latest event times.
 */
package com.melriro.telematics.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MidpointTimeFilter implements TripEventFilter {
    /**
     * Sorts the given array in place and starts just below the halfway index, then steps up while
     * the next gap still fits inside the imbalance between the later and earlier spans, then down
     * for the mirror case. For times 0, 10, 20, 30, 100 it starts at index 1, moves up to index 3
     * (time 30, nearest the midpoint 50) and stops. Returns -1 for an empty array.
     */
    public static int getMedianIndex(long[] eventEpochTimes) {
        if (eventEpochTimes.length == 0) return -1;
        if (eventEpochTimes.length == 1) return 0;
        Arrays.sort(eventEpochTimes);
        int middle = (int)(Math.floor((double)eventEpochTimes.length/2) - 1);
        long last = eventEpochTimes[eventEpochTimes.length - 1];
        long first = eventEpochTimes[0];
        long mid = eventEpochTimes[middle];
        long midMinus1 = eventEpochTimes[Math.max(0, middle - 1)];
        long midPlus1 = eventEpochTimes[Math.min(eventEpochTimes.length - 1, middle + 1)];
        long lowerHalfPeriod = mid - first;
        long upperHalfPeriod = last - mid;
        long lowerSampPeriod = mid - midMinus1;
        long upperSampPeriod = midPlus1 - mid;
        // move the index up, then down, one slot per step towards the midpoint in time
        while (middle < eventEpochTimes.length - 1
                && upperSampPeriod <= upperHalfPeriod - lowerHalfPeriod) {
            mid = eventEpochTimes[++middle];
            midMinus1 = eventEpochTimes[Math.max(0, middle - 1)];
            midPlus1 = eventEpochTimes[Math.min(eventEpochTimes.length - 1, middle + 1)];

            lowerHalfPeriod = mid - first;
            upperHalfPeriod = last - mid;
            lowerSampPeriod = mid - midMinus1;
            upperSampPeriod = midPlus1 - mid;
        }
        while (middle > 0 && lowerSampPeriod <= lowerHalfPeriod - upperHalfPeriod) {
            mid = eventEpochTimes[--middle];
            midMinus1 = eventEpochTimes[Math.max(0, middle - 1)];

            lowerHalfPeriod = mid - first;
            upperHalfPeriod = last - mid;
            lowerSampPeriod = mid - midMinus1;
        }
        return middle;
    }

    @Override
    public List<TripScore.Event> filter(TripScore.Event[] events) {
        if (events.length == 0) return Collections.emptyList();

        long[] timesEpoch = new long[events.length];
        for (int i = 0; i < events.length; ++i) {
            timesEpoch[i] = events[i].getDate().getTime();
        }

        // timesEpoch is now sorted, so this index refers to sorted order; the loop below maps its
        // time back to the first event carrying that time.
        int medianIndex = getMedianIndex(timesEpoch);
        long medianTime = timesEpoch[medianIndex];
        for (TripScore.Event event : events) {
            if (event.getDate().getTime() == medianTime) return Collections.singletonList(event);
        }

        return Collections.singletonList(events[medianIndex]);
    }
}
