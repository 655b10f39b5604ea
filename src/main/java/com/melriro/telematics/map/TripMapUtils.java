/*
 * A final class that declares no fields, methods or constructors.
 */
package com.melriro.telematics.map;

public final class TripMapUtils
{
}
