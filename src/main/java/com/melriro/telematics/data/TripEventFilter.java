package com.melriro.telematics.data;

import java.util.List;

/**
 * <p>
 * Filters the Events from a single trip.
 *
 */
public interface TripEventFilter {

    /**
     * <p>
     * filters an array of raw Trip Events
     *
     * @param events raw trip events
     * @return list
     */
    List<TripScore.Event> filter(TripScore.Event[] events);
}
