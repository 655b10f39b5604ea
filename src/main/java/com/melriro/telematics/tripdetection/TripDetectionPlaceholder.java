/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.melriro.telematics.tripdetection;

public final class TripDetectionPlaceholder {
}
