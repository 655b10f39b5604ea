/*
 * Declares an empty public class with no fields or methods.
 */
package com.melriro.telematics.profile;

public class ProfileTripRequestProvider {
}
