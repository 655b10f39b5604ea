/*
 * Splits a time-ordered array of trip events into runs where each event is at most the interval
 * after its neighbour, and merges each run with TripScore.Event.mergeEventArray. With a 60-second
 * interval, events at 0 s, 30 s and 100 s give two groups: the first two merged, the third alone.
 */
package com.melriro.telematics.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FrequencyGrouper implements TripEventGrouper {
    private final int intervalMillis;

    public FrequencyGrouper(int intervalSeconds) {
        intervalMillis = intervalSeconds * 1000;
    }

    @Override
    public List<TripScore.Event> group(TripScore.Event[] events) {
        if (events.length == 0)
            return Collections.emptyList();
        // A single event is returned as is, without going through mergeEventArray.
        if (events.length == 1)
            return Collections.singletonList(events[0]);
        List<TripScore.Event> result = new ArrayList<>();
        for (int iStart = 0, iEnd = 1; iEnd <= events.length; ++iEnd) {
            // Reaching the end flushes the last open run.
            if (iEnd == events.length) {
                result.add(TripScore.Event.mergeEventArray(
                        Arrays.copyOfRange(events, iStart, iEnd)));
                break;
            }
            TripScore.Event current = events[iEnd];
            TripScore.Event previous = events[iEnd - 1];
            if (current.getDate().getTime() - previous.getDate().getTime() > intervalMillis) {
                result.add(TripScore.Event.mergeEventArray(
                        Arrays.copyOfRange(events, iStart, iEnd)));
                iStart = iEnd;
            }
        }
        return result;
    }
}
