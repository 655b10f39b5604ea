/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.melriro.telematics.authentication;

public final class EmptyAuthenticationHolder {}
