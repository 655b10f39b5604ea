package com.melriro.telematics.awards;

import java.util.Calendar;

/**
 * Interface used to notify the caller that a badge has been clicked.
 */
public interface BadgeListener {
    /**
     * Notifies the caller that the badge has been clicked, supplying a new
     * {@code Calendar} which has been set to the badge date
     */
    void onBadgeClick(Calendar calendar);
}
