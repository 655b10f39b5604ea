/*
 * Collapses bursts of trip events into one event per burst. An event within 1000 ms of the array
 * element before it joins that element's burst, and each burst is represented by its most severe
 * event, with the earliest winning ties. Null input returns null and an empty array returns an
 * empty list.
 */
package com.melriro.telematics.data;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveEventsFilter implements TripEventFilter
{
    @Override
    public List<TripScore.Event> filter(TripScore.Event[] unfilteredEvents)
    {
        if (unfilteredEvents == null) {
            return null;
        }
        List<TripScore.Event> filteredEvents = new ArrayList<TripScore.Event>(unfilteredEvents.length);
        TripScore.Event previousEvent = null;
        TripScore.Event eventToOutput = null;
        for (TripScore.Event currentEvent : unfilteredEvents) {
            if (previousEvent == null) {
                previousEvent = currentEvent;
            }
            if (eventToOutput == null) {
                eventToOutput = previousEvent;
            }
            // Example with times 0, 500, 1200, 3000 ms and severities 1, 3, 2, 1: the first three
            // chain (gaps 500 and 700), the severity-3 event is kept, and the 1800 ms gap flushes
            // it. The output is the 500 ms and 3000 ms events.
            if ((currentEvent.getDate().getTime() - previousEvent.getDate().getTime()) > 1000) {
                // new event, output it
                filteredEvents.add(eventToOutput);
                eventToOutput = currentEvent;
            } else {
                // pick the worst event that is consecutive w/ another event as the eventToOutput
                if (currentEvent.getSeverity() > eventToOutput.getSeverity()) {
                    eventToOutput = currentEvent;
                }
            }
            previousEvent = currentEvent;
        }

        // output the last event
        if ((eventToOutput != null) && !filteredEvents.contains(eventToOutput)) {
            filteredEvents.add(eventToOutput);
        }
        return filteredEvents;
    }

}
