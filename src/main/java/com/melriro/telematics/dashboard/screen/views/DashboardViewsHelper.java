/*
 * Empty final class with no members, state or behaviour.
 */
package com.melriro.telematics.dashboard.screen.views;

public final class DashboardViewsHelper {
}
