package com.norsatia.mobile.widgets;

/**
 * Declares an empty final class, which holds no constants and cannot be extended.
 */
public final class WidgetConstants {
}
