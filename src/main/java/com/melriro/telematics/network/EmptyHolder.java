/*
 * Declares an empty final class with no fields or methods.
 */
package com.melriro.telematics.network;

public final class EmptyHolder {
}
