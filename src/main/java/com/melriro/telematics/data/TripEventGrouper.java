package com.melriro.telematics.data;

import java.util.List;

/**
 * <p>
 * Loops over the Events from a single trip and performs groupBy data adjustments.
 *
 */
public interface TripEventGrouper {

    /**
     * <p>
     * groups an array of Trip Events
     *
     * @return list
     */
    List<TripScore.Event> group(TripScore.Event[] events);
}
