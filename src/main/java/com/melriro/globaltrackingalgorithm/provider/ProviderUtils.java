/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package com.melriro.globaltrackingalgorithm.provider;

public final class ProviderUtils {}
